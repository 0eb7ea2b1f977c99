/*
 * Surrounding spaces are trimmed first, so " 42 " gives 42, while "4.2" or a number beyond int
 * range gives 0.
 */
package com.velratix.wit.util;

public class IntParser {

    /**
     * 0 for null or text that is not a whole number.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
