package com.velratix.wit.mvp.websocket;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.mvp.websocket.chat.ChatRefreshHelper;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.mvp.websocket.viewutils.MessageDispatcher;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * 处理 msg 事件中的一条消息：保存会话与消息、计未读、通知界面并应答服务端。
 * 返回 null 表示没有新消息；空 Map 表示保存失败（已回错误应答），本批后续消息不再处理。
 */
public class EventMsgProcessor {

    public static Map<YChatMsgSession, YChatMsg> processMsg(Activity activity, WebView webView, WebSocket webSocket,
                                                            View addLayout, View groupLayout, EventContentBean event,
                                                            int position, TargetInfoPresenter dataSyncer) {
        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(event.getTarget_type(), event.getTarget_id());
        if ("tips_recall".equals(event.getMsg_type())) {
            if (session == null) {
                WebSocketResponses.sendOkResponse(webSocket);
            } else {
                RecallResponseHandler.handleRecallEvent(activity, webView, webSocket, event, session, event.getCreate_at());
            }
            return null;
        }
        if (session == null) {
            session = createSession(event);
        }
        if (session != null) {
            // a session not (or no longer) in the list gets its creation time from this message
            session = YChatMsgSessionUtils.applyEventToSession(event, session, session.getCreate_at() == null, dataSyncer);
        }
        if (session == null) {
            WebSocketResponses.sendErrorResponse(webSocket, "保存会话异常", position);
            return new HashMap<>();
        }
        YChatMsg msg = YChatMsgUtils.createMsgFromEvent(event, session);
        if ("unique".equals(msg.getStatus())) {
            WebSocketResponses.sendOkResponse(webSocket);
            return null;
        } else if ("other".equals(msg.getStatus())) {
            WebSocketResponses.sendErrorResponse(webSocket, msg.getMsg_type(), position);
            return new HashMap<>();
        }
        if ("0".equals(msg.getStatus())) {
            session.setUnread_msg_count(session.getUnread_msg_count() + 1);
            YChatMsgSessionUtils.persistSession(session);
        }
        if ("chat_jielong".equals(msg.getMsg_type())) {
            JieLongHelper.createJielong(event.getTarget_id(), event.getContent(), 0);
        }
        MessageDispatcher.dispatchNewMessage(activity, webView, session, msg, ChatRefreshHelper.countUnread("接收消息"), dataSyncer);
        WebSocketResponses.sendOkResponse(webSocket);
        Map<YChatMsgSession, YChatMsg> result = new HashMap<>();
        result.put(session, msg);
        return result;
    }

    /**
     * 新会话的名称与头像取自好友或群，没有时用发送者名称
     */
    private static YChatMsgSession createSession(EventContentBean event) {
        String targetType = event.getTarget_type();
        String targetId = event.getTarget_id();
        String name = event.getSender_name();
        String nickName = name;
        String icon = null;
        if ("2".equals(targetType)) {
            YChatFriend friend = FriendStore.findPersonalFriend(targetId);
            if (friend != null) {
                name = friend.getName();
                nickName = friend.getNick_name();
                icon = friend.getIcon();
            }
        } else if ("3".equals(targetType) || "5".equals(targetType)) {
            YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
            if (group != null) {
                name = group.getName();
                nickName = group.getName();
                icon = group.getIcon();
            }
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = name;
        }
        return YChatMsgSessionUtils.createSession(targetId, targetType, event.getSender_id(), name, nickName, icon);
    }
}
