/*
 * Registers the low-importance "default" channel that NotificationHelper's builders name on
 * Android O and above.
 */
package com.velratix.wit.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.velratix.wit.R;

import java.util.Arrays;

public class ChannelHelper {

    @TargetApi(Build.VERSION_CODES.O)
    public static void createDefaultChannel(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service available, no channel is created.
        if (notificationManager == null) {
            return;
        }
        // the id of the channel. 必须设置!!!
        String id = "default";
        // the user-visible name of the channel.
        CharSequence name = context.getString(R.string.channel_default);
        // Low importance shows notifications without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        // Re-creating an existing id keeps the settings the user chose for that channel.
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        // add the channel to the notification manager. 必须设置!!!
        notificationManager.createNotificationChannels(Arrays.asList(notificationChannel));
    }
}
