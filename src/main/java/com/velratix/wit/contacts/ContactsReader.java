/*
 * Reads phone entries from the device contacts provider, sorted by display name with localized
 * collation, and returns those that normalise to an 11-character number. Each number is trimmed
 * and has its spaces removed. Entries that are empty or start with 0 are dropped, and +86 is
 * removed before the length check. Kept entries get sequential ids starting at 0, independent of
 * the provider row id, and a null cursor yields an empty list.
 */
package com.velratix.wit.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.velratix.wit.entity.PhoneEntity;
import com.ljy.devring.e.e;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {

    /**
     * 手机通讯录电话号码地址
     **/
    private static Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    public static List<PhoneEntity> readPhones(Context context) {
        List<PhoneEntity> result = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();

        Cursor phoneCursor = resolver.query(contentUri,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                null,
                null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED");

        // Null when the contacts provider is missing or fails.
        if (phoneCursor == null) {
            return result;
        }
        int tempId = 0;
        try {
            while (phoneCursor.moveToNext()) {
                // Column 0 is _ID because it comes first in the projection.
                int colIdIndex = 0;
                int id = phoneCursor.getInt(colIdIndex);

                int phoneNumberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phone = phoneCursor.getString(phoneNumberIndex).trim();
                phone = phone.replace(" ", "");
                e.b("id:" + id + "  name:" + phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) + "   phoneNum:" + phone);
                if (TextUtils.isEmpty(phone) || phone.startsWith("0")) {
                    continue;
                }
                if (phone.startsWith("+86")) {
                    // replace removes every occurrence of +86, not only the prefix; for example
                    // +86 138 0013 8000 becomes +8613800138000 after space removal, then
                    // 13800138000, which has 11 characters and is kept.
                    phone = phone.replace("+86", "");
                }
                // 只保留 11 位手机号
                if (phone.length() == 11) {
                    result.add(new PhoneEntity(tempId, phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)), phone));
                    // tempId advances only for kept entries, so the ids stay contiguous.
                    tempId++;
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            phoneCursor.close();
        }

        return result;
    }

}
