/*
 * Keeps at most one open WebSocketSubscriber. connect closes the one it holds before building a
 * new one for the url with the shared callback, so repeated connects don't leave earlier sockets
 * open.
 */
package com.velratix.wit.mvp.websocket.presenter;

import android.content.Context;

import com.velratix.wit.mvp.websocket.callback.WebSocketCallback;
import com.velratix.wit.websocketlib.WebSocketSubscriber;

/**
 * 聊天 WebSocket 客户端：connect 打开（替换之前的）连接，返回其 WebSocketSubscriber
 */
public class WebSocketClient {
    private final WebSocketCallback callback;
    /**
     * The last subscriber made by connect; it stays null until the first connect, which is why the
     * close is guarded.
     */
    private WebSocketSubscriber subscriber;

    /** The context may be null (BinderService); callbacks come on the main thread anyway. */
    public WebSocketClient(Context context, WebSocketCallback callback) {
        this.callback = callback;
    }

    public WebSocketSubscriber connect(String url) {
        if (subscriber != null) {
            subscriber.close();
        }
        subscriber = new WebSocketSubscriber(url, callback);
        return subscriber;
    }
}
