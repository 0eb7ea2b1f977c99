/*
 * Formats a millisecond duration as zero-padded minutes:seconds; integer division truncates, so
 * 125999 ms gives 02:05.
 */
package com.velratix.wit.mvp.record;

import java.text.DecimalFormat;

/**
 *  录音计时格式化类
 */

public class TimeFormatter {

    public static String formatDuration(long duration) {
        double minute;
        double second;
        minute = duration / 60000;
        second = duration / 1000 % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }
}
