/*
 * Builds intents for camera capture, sound recording and file picking. The capture intents create
 * their target file under UrlConfig.cameraCacheDir and hand it to the camera app as the Uri in
 * EXTRA_OUTPUT.
 */
package com.velratix.wit.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velratix.wit.config.UrlConfig;

import java.io.File;

public class IntentUtils {

    /**
     * type 1 photo capture, 2 video capture (both write to a new file under
     * UrlConfig.cameraCacheDir, whose FileProvider Uri the intent carries as EXTRA_OUTPUT),
     * 3 sound recorder (the recording's Uri comes back as the result's data). Each call makes a
     * new intent; the previous one and its Uri are not reused.
     */
    public static Intent createMediaIntent(Intent previous, Uri previousUri, Activity activity, int type) {
        if (type == 3) {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }
        // Any type other than 1 or 3 takes the video branch.
        boolean photo = type == 1;
        Intent intent = new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        File dir = new File(UrlConfig.cameraCacheDir);
        // The result of mkdirs is not checked; a directory that already exists is fine.
        dir.mkdirs();
        // The file is named after the current time in milliseconds, so two calls of the same type
        // in the same millisecond get the same name.
        File file = new File(dir, System.currentTimeMillis() + (photo ? ".jpg" : ".mp4"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, com.ljy.devring.f.c.a(activity, file));
        // These flags let the receiving camera app write to the Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * A picker for any file.
     */
    public static Intent createFileChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
