/*
 * Started-only service that fetches the NotificationManager once in onCreate and switches on each
 * start intent's action; binding gives no interface.
 */
package com.velratix.wit.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ljy.devring.e.e;

public class NotificationService extends Service {

    private Context context;
    private NotificationManager notificationManager; // 通知栏管理器
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted by the system can receive a null intent, so both the intent and its
        // action are checked before the switch.
        if (intent != null && intent.getAction() != null) {
            e.b("onStartCommand action = " + intent.getAction());
            switch (intent.getAction()) {
                case "com.android.peter.notificationdemo.ACTION_PROGRESS":

                    break;
            }
        }
        return super.onStartCommand(intent, START_FLAG_RETRY, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients that try to bind get no interface back.
        return null;
    }
}
