/*
 * Keeps a WebSocket push connection running inside a started service. Every start command restarts
 * a heartbeat chain on the handler, connects again through WebSocketClient with this service as
 * callback, may move the service to the foreground, and takes a partial wake lock. onOpenWebSocket
 * stores the socket that the heartbeat writes to, and each incoming message's event type is passed
 * to a_2.d().c. onDestroy stops the heartbeat, closes the subscriber and releases the wake lock.
 * Bound clients only get an empty ServiceBinder.
 */
package com.velratix.wit.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.WebSocketMsgEntity;
import com.velratix.wit.mvp.websocket.callback.WebSocketCallback;
import com.velratix.wit.mvp.websocket.presenter.WebSocketClient;
import com.velratix.wit.websocketlib.WebSocketSubscriber;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;

import okhttp3.WebSocket;

public class BinderService extends Service implements WebSocketCallback {

    String url = UrlConfig.server("wss://push.example:23333/PUSH_CHANNEL_KEY");
    private WebSocketClient webSocketClient;
    private WebSocketSubscriber subscriber;
    private WebSocket webSocket;

    public class ServiceBinder extends Binder {
    }

    private ServiceBinder binder;

    public BinderService() {
        binder = new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        e.b("BinderService: onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        e.b("BinderService: onStartCommand");
        // Removing first leaves exactly one pending heartbeat, however many start commands arrive.
        handler.removeCallbacks(heartbeatRunnable);
        handler.postDelayed(heartbeatRunnable, heartbeatIntervalMs);
        // Each call reuses the client but stores the subscriber from a new connect, and onDestroy
        // closes the latest one.
        connectWebSocket();

        // Below API 18 the service goes foreground directly. From 19 to 24 it first starts
        // GrayInnerService. At 18, and from 25 on, neither branch runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1001, new Notification());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            //API>18，API<25 ，另起Service
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(1001, new Notification());
        }
        acquireWakeLock();
        // If the system kills the service, it recreates it and calls onStartCommand again,
        // repeating this whole setup.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        e.b("BinderService: onDestroy");
        handler.removeCallbacks(heartbeatRunnable);
        if (subscriber != null) {
            subscriber.close();
        }
        if (null != wakeLock) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        e.b("BinderService: onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        e.b("BinderService: onUnbind");
        return super.onUnbind(intent);
    }

    PowerManager.WakeLock wakeLock;//锁屏唤醒

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off. It is acquired with no
            // timeout and held until onDestroy, and only one is taken per instance.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }

        }
    }

    @Override
    public void onReconnectWebSocket() {
        e.b("重连");
    }

    @Override
    public void onOpenWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
        e.b("Open:" + webSocket);
    }

    @Override
    public void onMessageWebSocket(WebSocketMsgEntity entity) {
        a_2.d().c(entity.getEvent_type());
    }

    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Goes foreground under the same id 1001 as BinderService, then drops the foreground
            // state and its notification and stops itself.
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


    private final int heartbeatIntervalMs = 50 * 1000;
    /**
     * A service is constructed on the main thread, so the heartbeat runs there.
     */
    private Handler handler = new Handler();

    Runnable heartbeatRunnable = new Runnable() {
        public void run() {
            // Until onOpenWebSocket stores a socket nothing is sent, but the chain keeps
            // rescheduling.
            if (webSocket != null) {
                webSocket.send("HeartBeat");
            }
            handler.postDelayed(this, heartbeatIntervalMs);
        }
    };

    private void connectWebSocket() {
        if (webSocketClient == null) {
            webSocketClient = new WebSocketClient(null, this);
        }
        subscriber = webSocketClient.connect(url);
    }

}
