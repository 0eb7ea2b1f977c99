package com.velratix.wit.mvp.websocket.callback;

import com.velratix.wit.entity.WebSocketMsgEntity;

import okhttp3.WebSocket;

public interface WebSocketCallback {

    void onReconnectWebSocket();

    void onMessageWebSocket(WebSocketMsgEntity entity);

    void onOpenWebSocket(WebSocket webSocket);
}
