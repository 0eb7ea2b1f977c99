package com.velratix.wit.mvp.websocket.notice;

import android.app.Activity;
import android.view.View;

import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.mvp.websocket.chat.ChatRefreshHelper;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.mvp.websocket.viewutils.GroupChatWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.MessageDispatcher;
import com.velratix.wit.mvp.websocket.viewutils.SessionWebNotifier;
import com.tencent.smtt.sdk.WebView;

import okhttp3.WebSocket;

/**
 * 按当前界面更新撤回、提示消息
 */
public class MessageViewUpdater {

    /**
     * 撤回：首页更新会话行，其他界面更新该消息的状态
     */
    public static void updateChatView(Activity activity, WebView webView, WebSocket webSocket, YChatMsgSession session, YChatMsg msg, String summary) {
        FaceEntitiy face = FaceEntityUtils.getCurrentFaceEntity();
        if (face != null && "index".equals(face.getType())) {
            SessionWebNotifier.updateSession(activity, webView, session);
        } else {
            GroupChatWebNotifier.pushGroupMsgStatus(activity, webView, msg, summary);
        }
    }

    /**
     * 提示消息；flag 1（被邀请入群）且正在查看该群时显示群聊按钮
     */
    public static void updateTipView(Activity activity, WebView webView, final View addLayout, final View groupLayout, int flag, YChatMsgSession session, YChatMsg tip) {
        if (session == null) {
            return;
        }
        MessageDispatcher.dispatchNewMessage(activity, webView, session, tip, ChatRefreshHelper.countUnread("提示消息"), null);
        FaceEntitiy face = FaceEntityUtils.getCurrentFaceEntity();
        if (flag == 1 && face != null && String.valueOf(session.getId()).equals(face.getSession_id())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (addLayout != null) {
                        addLayout.setVisibility(View.VISIBLE);
                    }
                    if (groupLayout != null) {
                        groupLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
