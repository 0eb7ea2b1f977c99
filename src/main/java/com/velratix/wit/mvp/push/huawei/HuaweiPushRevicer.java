/*
 * Receives Huawei push events and relays each one as an Intent to listeners registered in a static
 * list shared by every receiver instance. Most callbacks send a diagnostic text under action
 * "action.updateUI" with a "log" extra. onToken also sends the token under action
 * "action.updateToken". dispatchIntent calls each listener synchronously, on the callback's
 * thread, while holding listenerLock. So a slow listener blocks add and remove calls from other
 * threads until delivery ends.
 */
package com.velratix.wit.mvp.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收透传消息和系统消息。
 */
public class HuaweiPushRevicer extends PushReceiver {
    /**
     * Duplicates are allowed, so a listener added twice is called twice. Null entries are accepted
     * here and skipped in dispatchIntent.
     */
    private static List<ReceiveListener> listeners = new ArrayList<>();
    private static final Object listenerLock = new Object();

    /**
     * HuaweiPushRevicer.ReceiveListener事件监听器
     */
    public interface ReceiveListener {
        /**
         * 向监听器发送广播
         *
         * @param intent Intent
         */
        void onReceive(Intent intent);
    }

    /**
     * 添加新的HuaweiPushRevicer.ReceiveListener监听器事件
     *
     * @param listener HuaweiPushRevicer.ReceiveListener
     */
    public static void addListener(ReceiveListener listener) {
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    /**
     * 移除HuaweiPushRevicer.ReceiveListener监听器事件
     *
     * @param listener HuaweiPushRevicer.ReceiveListener
     */
    public static void removeListener(ReceiveListener listener) {
        synchronized (listenerLock) {
            // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
            // needs two removals.
            listeners.remove(listener);
        }
    }

    /**
     * 接收通知点击事件
     *
     * @param context
     * @param event
     * @param extras
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction("action.updateUI");

        // Zero means no notification to cancel. Only opened or button-click events read
        // "pushNotifyId". For example, extras with pushNotifyId 5 cancel notification 5 and log
        // "Received event,notifyId:5 msg:...", while any other event logs notifyId:0.
        int notifyId = 0;
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String content = "Received event,notifyId:" + notifyId + " msg:" + extras.getString("pushMsg");
        intent.putExtra("log", content);
        dispatchIntent(intent);
        // The superclass handler runs only after the listeners have been notified.
        super.onEvent(context, event, extras);
    }

    /**
     * 接收push连接状态
     *
     * @param context
     * @param pushState
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        String content = "The Push connection status is:" + pushState;
        intent.putExtra("log", content);
        dispatchIntent(intent);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Intent intent = new Intent();
        intent.setAction("action.updateToken");
        // The token extra's key is the action string itself, so listeners must read it with
        // "action.updateToken". This intent is dispatched before the log intent.
        intent.putExtra("action.updateToken", token);
        dispatchIntent(intent);
        Intent intent2 = new Intent();
        intent2.setAction("action.updateUI");
        String content = "belongId is:" + belongId + " Token is:" + token;
        intent2.putExtra("log", content);
        dispatchIntent(intent2);
    }

    /**
     * 接收透传信息
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // UTF-8 is always supported, so the catch below is reached by other failures, such as
            // a null msg, which turn into an exception log message instead of propagating.
            String content = new String(msg, "UTF-8");
            Intent intent = new Intent();
            intent.setAction("action.updateUI");
            String log = "Receive a push pass message with the message:" + content;
            intent.putExtra("log", log);
            dispatchIntent(intent);

        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("action.updateUI");
            String log = "Receive push pass message, exception:" + e.getMessage();
            intent.putExtra("log", log);
            dispatchIntent(intent);
        }
        return false;
    }


    private static void dispatchIntent(Intent intent) {
        synchronized (listenerLock) {
            // Listeners must not add or remove listeners from inside onReceive. The lock is
            // reentrant for the same thread, but changing the ArrayList during this loop throws
            // ConcurrentModificationException.
            for (ReceiveListener receiveListener : listeners) {
                if (receiveListener != null) {
                    receiveListener.onReceive(intent);
                }
            }
        }
    }

}
