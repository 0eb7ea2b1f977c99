/*
 * The constructor connects at once. Each socket's listener runs on OkHttp's threads and moves
 * callback work to the main looper through post, which drops anything that arrives after close.
 * Both closing and failure go through lost, which schedules the single retry runnable. The
 * volatile closed flag is the one switch that every path checks.
 */
package com.velratix.wit.websocketlib;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.entity.WebSocketMsgEntity;
import com.velratix.wit.mvp.websocket.callback.WebSocketCallback;
import com.ljy.devring.e.e;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 一个 WebSocket 连接：连接后把每帧解析为 WebSocketMsgEntity（解析失败为 null）交给回调，
 * 断开后每 3 秒重连一次（每次先回调 onReconnectWebSocket）。回调都在主线程依次进行。
 * close() 结束连接和重连。
 */
public class WebSocketSubscriber {
    private static final long RETRY_DELAY_MS = 3000;
    /**
     * One client shared by every instance, so all subscribers use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;
    private final WebSocketCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by close and read from both OkHttp threads and the main thread, hence volatile.
     */
    private volatile boolean closed;
    /**
     * Holds only the latest socket; each reconnect overwrites it, and close acts on whatever it
     * holds at that moment.
     */
    private volatile WebSocket webSocket;

    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            // Checked on the main thread when the retry fires, so a close made after the retry was
            // scheduled still stops the reconnect.
            if (!closed) {
                callback.onReconnectWebSocket();
                open();
            }
        }
    };

    public WebSocketSubscriber(String url, WebSocketCallback callback) {
        this.request = new Request.Builder().url(url).build();
        this.callback = callback;
        open();
    }

    private void open() {
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket ws, Response response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOpenWebSocket(ws);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                WebSocketMsgEntity entity = null;
                try {
                    // Parsing runs on the socket thread; a frame that fails to parse goes to e.d
                    // and null is still delivered, so the callback has to handle null.
                    entity = JSON.parseObject(text, WebSocketMsgEntity.class);
                } catch (Exception ex) {
                    e.d("消息解析异常：" + ex.getMessage());
                }
                final WebSocketMsgEntity msg = entity;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessageWebSocket(msg);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with the normal-closure code so the closing handshake
                // completes and onClosed follows.
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                lost();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                e.d("WebSocket连接失败：" + t.getMessage());
                lost();
            }
        });
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is tested when the main thread runs the task, not when it is posted, so
                // frames already queued before close are dropped as well.
                if (!closed) {
                    runnable.run();
                }
            }
        });
    }

    private void lost() {
        if (!closed) {
            // Removing first keeps at most one retry pending when losses are reported in quick
            // succession; the 3-second delay starts again from the latest loss.
            mainHandler.removeCallbacks(retry);
            mainHandler.postDelayed(retry, RETRY_DELAY_MS);
        }
    }

    public void close() {
        // Set before anything else, so any retry or post already queued finds it true and does
        // nothing.
        closed = true;
        mainHandler.removeCallbacks(retry);
        WebSocket ws = webSocket;
        if (ws != null) {
            // The onClosed that follows reaches lost, which returns at once because closed is
            // already true.
            ws.close(1000, null);
        }
    }
}
