/*
 * Each check is one PackageUtils.isInstalled call on a fixed package name. It answers false
 * whenever the package manager reports that name as not found.
 */
package com.velratix.wit.util;

import android.content.Context;

/**
 * Whether the apps used for third-party login are installed.
 */
public class LoginAppChecker {

    public static boolean isQQInstalled(Context context) {
        return PackageUtils.isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinInstalled(Context context) {
        return PackageUtils.isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context context) {
        return PackageUtils.isInstalled(context, "com.eg.android.AlipayGphone");
    }
}
