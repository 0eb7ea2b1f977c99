/*
 * Each call builds its own SimpleDateFormat, so no formatter is shared between threads. Locale.US
 * keeps the digits ASCII whatever the device language. parseDate throws ParseException when the
 * start of the text doesn't fit the pattern, such as text using slashes instead of dashes.
 */
package com.velratix.wit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }
}
