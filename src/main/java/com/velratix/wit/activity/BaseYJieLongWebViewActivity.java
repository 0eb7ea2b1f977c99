/*
 * Tracks the other party of a personal chat and gives the friend and personal chat bridge the
 * socket and the syncer. initView copies dataSyncer into two fields, each socket open replaces
 * sender, and each start of a personal chat page with targetType 2 records targetId.
 * refreshSession reloads the session that sessionId names and pushes it to the page.
 */
package com.velratix.wit.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.mvp.websocket.viewutils.SessionWebNotifier;
import com.tencent.smtt.sdk.WebView;

import okhttp3.WebSocket;

/**
 * What the friend and personal chat bridge needs: the other party, the current socket, the data
 * syncer, the profile requester and opening a chat page.
 */
public class BaseYJieLongWebViewActivity extends BaseYChatWebViewActivity {
    /**
     * The other party's useraccount id in the open personal chat.
     */
    protected String friendAccountId;
    /**
     * The current socket (the same as webSocket).
     */
    protected WebSocket sender;
    protected TargetInfoPresenter syncSender;
    /**
     * The type-"6" profile request (requestInfo), the same requester as requestHelper.
     */
    protected TargetInfoPresenter profileRequester;

    @Override
    protected void initView() {
        super.initView();
        syncSender = dataSyncer;
        // Both fields hold the same dataSyncer reference, taken after super.initView().
        profileRequester = dataSyncer;
    }

    @Override
    public void onOpenWebSocket(WebSocket webSocket) {
        super.onOpenWebSocket(webSocket);
        // Updated on every open, so sender always refers to the latest socket.
        sender = webSocket;
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        super.onWebViewPageStarted(view, url);
        // friendAccountId is not cleared on other pages, so it keeps the last personal chat's
        // target. For example, personalchat.jsp?targetType=2&targetId=88 sets it to "88", while
        // targetType=3 keeps the old value.
        if (!TextUtils.isEmpty(url) && url.contains("/appmessages/personalchat.jsp")) {
            Uri uri = Uri.parse(url);
            if ("2".equals(uri.getQueryParameter("targetType"))) {
                friendAccountId = uri.getQueryParameter("targetId");
            }
        }
    }

    /**
     * Opens a chat page; may be called from any thread.
     */
    protected void loadChatUrl(String url) {
        loadUrl(url);
    }

    /**
     * Pushes the (renamed) open session to the page.
     */
    protected void refreshSession() {
        // Reads the session from the database by sessionId on every call, so the page receives a
        // rename that was stored before this call.
        SessionWebNotifier.updateSession(this, webView, YChatMsgSessionUtils.loadSessionById(sessionId));
    }

    protected void requestPermissionWithCode(String[] permissions, int requestCode) {
        requestPermissionsWithCheck(permissions, requestCode);
    }
}
