// Stand-in for the camera library's capture listener (com.cjt2325.cameralibrary, not served).
package com.cjt2325.cameralibrary.a;

import android.graphics.Bitmap;

public interface d {
    /** A picture was taken. */
    void a(Bitmap bitmap);

    /** A video was recorded: its path, its first frame and its length in milliseconds. */
    void a(String videoPath, Bitmap firstFrame, long duration);
}
