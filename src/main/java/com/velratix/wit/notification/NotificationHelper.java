/*
 * Builds and posts two kinds of notification through a lazily created singleton. Each one opens
 * MainWebViewActivity through a PendingIntent and uses the "default" channel on Android O and
 * above. The download-progress notification always uses id 8, so each call replaces the previous
 * one. Message notifications use the session id, so each session keeps its own entry. Every
 * message call also appends its id to the shared notificationIds list and sends the whole list in
 * the intent.
 */
package com.velratix.wit.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velratix.wit.R;
import com.velratix.wit.activity.MainWebViewActivity;
import com.ljy.devring.e.e;

import java.util.ArrayList;

public class NotificationHelper {

    /**
     * volatile makes the second null check in getInstance see a fully built instance when two
     * threads race to create it.
     */
    private static volatile NotificationHelper instance;
    private NotificationHelper() {}
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void showProgressNotification(Context context, NotificationManager notificationManager, int progress, String path) {
        e.b("notification：" + path);
        //点击跳转到主界面，可以根据需要跳转到指定页面
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("path",path);
        // Both methods use request code 10 and the same target class, and extras alone do not make
        // PendingIntents differ. With FLAG_UPDATE_CURRENT, an existing match therefore has its
        // extras replaced by this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "default");
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing keeps the user from swiping it away. For example, progress 45 gives the text
        // "45%" and a determinate bar at 45 of 100.
        builder.setSmallIcon(R.mipmap.logo)
                .setContentTitle("正在下载...")
                .setContentText(progress + "%")
                .setOngoing(true)
                // 显示该通知发生的时间
                .setShowWhen(true)
                // 将Intent封装到PendingIntent中，点击该通知后跳转到该Intent执行的页面
                .setContentIntent(pendingIntent)
                .setProgress(100,progress,false);
        Notification notification = builder.build();
        int id = 8;
        notificationManager.notify(id, notification);
    }

    public void showMessageNotification(Context context, NotificationManager notificationManager, String sender, Long sessionId){
        //点击跳转到主界面，可以根据需要跳转到指定页面
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notification_session_id",sessionId);
        if (notificationIds == null) {
            notificationIds = new ArrayList<>();
        }
        // intValue keeps only the low 32 bits, so session 4294967297 maps to id 1, the same as
        // session 1. A null sessionId throws on unboxing.
        notificationIds.add(sessionId.intValue());
        intent.putIntegerArrayListExtra("notificationList",notificationIds);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "default");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.logo)
                .setContentTitle(sender)
                .setContentText("您有一条新的消息")
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(sessionId.intValue(), builder.build());
    }

    public ArrayList<Integer> notificationIds;
}
