package com.velratix.wit.util;

import java.util.Locale;

/**
 * Duration labels: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class DurationUtils {

    /**
     * Negative input counts as zero and leftover milliseconds are dropped. For example, 65,000
     * gives "01:05", and 3,725,000 is 3725 seconds, which gives "1:02:05".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
