// Stand-in for DevRing's FileUtil (DevRing is not served).
package com.ljy.devring.f;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class c {

    /** The app's own folder on external storage (internal storage when there is none). */
    public static String a(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    /** Creates the file (and its folders); null on failure. */
    public static File b(String dir, String name) {
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file;
        } catch (IOException ex) {
            return null;
        }
    }

    /** A content Uri through the app's FileProvider from API 24, a file Uri before. */
    public static Uri a(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
