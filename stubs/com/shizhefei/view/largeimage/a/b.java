// Stand-in for the FileBitmapDecoderFactory of com.shizhefei.view.largeimage (not served): the image file to show.
package com.shizhefei.view.largeimage.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class b {
    private final File file;

    public b(File file) {
        this.file = file;
    }

    /** Decodes the file, halved until neither side is over maxSide; null when it is no image. */
    public Bitmap a(int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
