/*
 * Looks for files at a fixed list of paths, and the first one that exists ends the search with
 * true; an su placed anywhere else is not noticed.
 */
package com.velratix.wit.util;

import java.io.File;

public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/system/app/Superuser.apk"};

    /**
     * True when an su binary or the Superuser app is found in the usual places.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
