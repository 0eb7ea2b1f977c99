/*
 * Installed-app checks and a jump to an app market. isInstalled treats the NameNotFoundException
 * from getPackageInfo as "not installed", and filterInstalledPackages calls it once per name.
 */
package com.velratix.wit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * The given packages that are installed, in the given order.
     */
    public static List<String> filterInstalledPackages(Context context, List<String> packages) {
        List<String> installed = new ArrayList<>();
        // Input order and duplicates are kept: a name listed twice that is installed appears twice
        // in the result.
        for (String packageName : packages) {
            if (isInstalled(context, packageName)) {
                installed.add(packageName);
            }
        }
        return installed;
    }

    /**
     * Opens the app's page in the given market app.
     */
    public static void openMarket(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // setPackage limits the intent to that market app. If the app is absent, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        intent.setPackage(marketPackage);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
