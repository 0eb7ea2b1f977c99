/*
 * Every check reads Build.MANUFACTURER again, lower-cased with Locale.US so "HUAWEI" matches
 * "huawei" under any device language. A null manufacturer becomes "", which matches none of the
 * checks.
 */
package com.velratix.wit.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone maker's system apart by Build.MANUFACTURER (Honor counts as Huawei).
 */
public class RomUtils {

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    public static boolean isHuawei() {
        return manufacturer().equals("huawei") || manufacturer().equals("honor");
    }

    public static boolean isXiaomi() {
        return manufacturer().equals("xiaomi");
    }

    public static boolean isOppo() {
        return manufacturer().equals("oppo");
    }

    public static boolean isVivo() {
        return manufacturer().equals("vivo");
    }

    /**
     * Sent to the server as the push bind type: huawei, xiaomi, oppo, vivo, or the maker's name.
     */
    public static String getRomName() {
        // The checks run in this order, and only fixed names come back for the four makers. Any
        // other device returns its lower-cased manufacturer, or "" when that is null.
        if (isHuawei()) {
            return "huawei";
        } else if (isXiaomi()) {
            return "xiaomi";
        } else if (isOppo()) {
            return "oppo";
        } else if (isVivo()) {
            return "vivo";
        }
        return manufacturer();
    }
}
