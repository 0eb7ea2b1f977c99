package com.velratix.wit.mvp.record;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  录音计时格式化类
 */

public class TimeFormatter {

    public static String formatDuration(long duration) {
        double minute;
        double second;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(duration));
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }
}
