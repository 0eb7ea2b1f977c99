/*
 * Sets the launcher badge count for this app and picks the route through RomUtils. Each route
 * needs the package name and the class of the launch activity, both taken from the launch intent.
 */
package com.velratix.wit.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ljy.devring.e.e;

/**
 * Launcher-icon badge: Huawei through its launcher's badge provider, vivo through its launcher
 * broadcast, other launchers through the common BADGE_COUNT_UPDATE broadcast. Xiaomi shows the
 * count of the notifications themselves. Launchers that know none of these ignore it.
 */
public class BadgeUtils {

    public static void setBadgeCount(Context context, int count) {
        try {
            String packageName = context.getPackageName();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Without a launch intent or its component there is no class name to send, so nothing
            // happens. Xiaomi devices also return here because their count follows the
            // notifications.
            if (launch == null || launch.getComponent() == null || RomUtils.isXiaomi()) {
                return;
            }
            ComponentName component = launch.getComponent();
            // Huawei is checked first, so an Honor device, which RomUtils counts as Huawei, also
            // uses the content-provider route.
            if (RomUtils.isHuawei()) {
                Bundle extra = new Bundle();
                extra.putString("package", packageName);
                extra.putString("class", component.getClassName());
                // The count goes unchanged to every route; no range check is made here.
                extra.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } else if (RomUtils.isVivo()) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", packageName);
                intent.putExtra("className", component.getClassName());
                intent.putExtra("notificationNum", count);
                context.sendBroadcast(intent);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", packageName);
                intent.putExtra("badge_count_class_name", component.getClassName());
                context.sendBroadcast(intent);
            }
        } catch (Exception ex) {
            e.d("设置角标异常：" + ex.getMessage());
        }
    }
}
