// Stand-in for the camera library's file helper (com.cjt2325.cameralibrary, not served).
package com.cjt2325.cameralibrary.c;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class e {
    /** The folder where pictures and videos are saved. */
    public static String a = Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera";

    /** Saves the bitmap as a JPEG in the folder and returns its path, or "" when it cannot be saved. */
    public static String a(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(a);
        dir.mkdirs();
        try {
            File file = File.createTempFile("picture_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getPath();
        } catch (IOException ex) {
            return "";
        }
    }
}
