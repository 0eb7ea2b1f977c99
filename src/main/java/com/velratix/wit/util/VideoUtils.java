/*
 * Decides by the last letter of the size text only.
 */
package com.velratix.wit.util;

public class VideoUtils {

    /**
     * Whether a remote video should buffer before it plays: yes unless its size, as
     * FileUtils.getFormattedFileSize writes it ("512.00B", "1.50K", "2.50M"), is under 1 MB.
     * The duration is not needed for that.
     */
    public static boolean needsBuffering(String videoDuration, String fileSize) {
        if (fileSize == null) {
            return true;
        }
        // The text is trimmed and upper-cased, so "1.5k" counts like "1.50K". "512.00B" and
        // "1.50K" give false, "2.50M" gives true, and null gives true.
        String size = fileSize.trim().toUpperCase();
        return !(size.endsWith("B") || size.endsWith("K"));
    }
}
