/*
 * Formats millisecond times for the player's labels; negative input clamps to 0 and minutes never
 * roll into hours, so 3725000 ms gives 62:05.
 */
package com.velratix.wit.libs.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {

    /** 毫秒 -> "mm:ss" */
    public static String formatTime(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
