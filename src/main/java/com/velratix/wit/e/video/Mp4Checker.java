/*
 * Reports whether a path ends in "mp4", ignoring case; a null or empty path gives false.
 */
package com.velratix.wit.e.video;

import android.text.TextUtils;

public class Mp4Checker {
    public Mp4Checker() {
    }

    public static boolean isMp4(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return false;
        }
        return  filePath.toLowerCase().endsWith("mp4");

    }
}
