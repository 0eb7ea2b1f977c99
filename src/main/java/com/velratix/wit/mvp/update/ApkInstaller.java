/*
 * Static helpers: launching the system installer for an APK file, reading the app's version name
 * and code, and checking whether the app's main process is in the foreground. The version readers
 * share one package lookup that yields null on failure, which they turn into "" or 0.
 */
package com.velratix.wit.mvp.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ljy.devring.f.c;

import java.io.File;

/**
 * Installing a downloaded APK, the app's own version, and whether the app is in the background.
 */
public class ApkInstaller {

    /**
     * Opens the package installer for the APK.
     */
    public static void installApk(Context context, String apkPath) {
        // ACTION_VIEW with the APK MIME type makes the system offer the package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI for the file comes from c.a(context, file).
        intent.setDataAndType(c.a(context, new File(apkPath)), "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI, and NEW_TASK is required when the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns "" when the package lookup failed.
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read; before that it is the int versionCode.
        // Returns 0 when the lookup failed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Same as isAppInBackground: false while the app is in the foreground (BasePushActivity then
     * clears its notifications).
     */
    public static boolean isInBackground(Context context) {
        // Unboxes the Boolean; isAppInBackground never returns null, so the unboxing cannot throw.
        return isAppInBackground(context);
    }

    /**
     * True when no process of the app runs in the foreground.
     */
    public static Boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no manager or no process list, the app counts as in the background.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        // Only the process named exactly like the package is checked, so processes with a
        // ":suffix" name are skipped.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than FOREGROUND, such as VISIBLE, counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Reached when the main process is not in the list at all.
        return true;
    }

    /**
     * Looks up the app's own package with flags 0; NameNotFoundException yields null, which both
     * version readers handle.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
