/*
 * Holds the open chat's session id and gives the chat page bridge what it needs. initView binds
 * the chat bar and takes dataSyncer as the profile requester, each socket open replaces
 * chatSocket, and requestAppPermissions passes straight through to requestPermissionsWithCheck.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.velratix.wit.R;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

/**
 * The open chat session and what the chat page bridge needs of it: the session id, the chat bar,
 * the current socket, the profile requester and the permission call.
 */
public class BaseYChatInformWebViewActivity extends BaseWebSocketWebViewActivity {
    /**
     * YChatMsgSession.id of the open chat, as a decimal string.
     */
    protected String sessionId;
    /**
     * The chat bar: child 0 the common chat button, child 1 the class-article button.
     */
    protected ViewGroup tabContainer;
    /**
     * The current socket (the same as webSocket).
     */
    protected WebSocket chatSocket;
    protected TargetInfoPresenter requestHelper;
    protected List<YChatMsg> messageList = new ArrayList<>();
    protected Intent fileIntent;

    @Override
    protected void initView() {
        super.initView();
        tabContainer = findViewById(R.id.groupLL);
        // Copies the reference that dataSyncer holds when initView runs; a later reassignment of
        // dataSyncer is not seen through requestHelper.
        requestHelper = dataSyncer;
    }

    @Override
    public void onOpenWebSocket(WebSocket webSocket) {
        super.onOpenWebSocket(webSocket);
        // Replaced on every open, so after a reconnect chatSocket refers to the newest socket.
        chatSocket = webSocket;
    }

    protected void requestAppPermissions(String[] permissions, int requestCode) {
        requestPermissionsWithCheck(permissions, requestCode);
    }
}
