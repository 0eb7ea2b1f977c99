/*
 * Handles the group and class chat page: loading history, marking reads, resending, showing and
 * editing group details, and clearing records. Local data comes through the session utilities,
 * YChatMsgUtils, GroupHelper and GroupMemberHelper. Anything that must reach the server goes
 * through WebSocketPacketBuilder or the file uploader. Results for the page are returned as
 * fastjson strings.
 */
package com.velratix.wit.mvp.websocket.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.ChangeGroupDetailDataEntity;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.YChatGroupDetailEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.upload.presenter.ChatFileUploader;
import com.velratix.wit.mvp.websocket.ChatMsgSender;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.JieLongHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.ljy.devring.DevRing;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

import okhttp3.WebSocket;

/**
 * 群聊、班级群页面的消息操作
 */
public class ChatMsgHelper {

    /**
     * 群聊页面初始化：标记已读，返回最近 30 条消息（含发送者群资料）
     */
    public static String initGroupChat(Activity activity, WebView webView, String sessionId, String targetId, String msgType, String targetType) {
        // Unread state is cleared before messages are queried, so the returned page no longer
        // shows them as unread; the group's jielong rows are marked read in the same step.
        markSessionRead(sessionId);
        JieLongHelper.markGroupJielongRead(targetId);
        List<YChatMsg> msgs = YChatMsgUtils.queryMsgsByType(msgType, sessionId, 30);
        // targetId serves as the group id when filling sender info, with no presenter, so unknown
        // senders are not requested from the server.
        return JSON.toJSONString(ChatMsgSender.fillSenderInfo(YChatMsgUtils.toSendEntities(msgs, targetType), targetId));
    }

    /**
     * 会话的消息都已读，会话未读数清零
     */
    public static void markSessionRead(String sessionId) {
        // Messages are marked read before the session counter is zeroed; a missing session skips
        // the counter, but its messages are still marked.
        YChatMsgUtils.markAllRead(YChatMsgUtils.queryUnreadMsgs(sessionId));
        YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
        if (session != null) {
            session.setUnread_msg_count(0);
            YChatMsgSessionUtils.persistSession(session);
        }
    }

    /**
     * 发送消息状态变更（撤回：tips_recall），服务端以 chat_resp 回复
     */
    public static void sendMsgStatus(WebSocket webSocket, YChatMsg msg, String msgType) {
        WebSocketPacketBuilder.sendChatMessage(webSocket, msg, msgType);
    }

    /**
     * 重发：文件未上传时重新上传（上传成功后发送），否则直接发送
     */
    public static void resendMsg(WebSocket webSocket, String targetType, String targetId, String msgId, ChatFileUploader groupMsgSender) {
        // msgId is a message row id; a non-numeric value throws NumberFormatException, while an
        // unknown id just returns.
        YChatMsg msg = DevRing.a(YChatMsg.class).loadOne(Long.parseLong(msgId));
        if (msg == null) {
            return;
        }
        // The status is saved as sending before dispatch, so the stored message shows the retry
        // even if the upload or send fails later.
        msg.setStatus(WebSocketPacketBuilder.STATUS_SENDING);
        YChatMsgUtils.saveMsg(msg);
        if (WebSocketPacketBuilder.awaitsUpload(msg)) {
            // The local path comes from the localUrl field of the message content JSON, which
            // ChatMsgSender fills when it builds a video message.
            File file = new File(JSON.parseObject(msg.getContent(), ContentBean.class).getLocalUrl());
            // The original message id, target, type and file category are passed to the uploader
            // with the file, and the last argument is null.
            groupMsgSender.sendFile(targetType, msg.getOrgin_msg_id(), targetId, msg.getMsg_type(), msg.getFileCategory(), file, null);
        } else {
            WebSocketPacketBuilder.sendChatMessage(webSocket, msg, msg.getMsg_type());
        }
    }

    /**
     * 群详情页数据
     */
    public static String getGroupDetail(String groupId, String sessionId, int count) {
        YChatGroupDetailEntity detail = new YChatGroupDetailEntity();
        detail.setGroup_detail(GroupHelper.findGroupByGroupId(groupId));
        detail.setAccount(GroupMemberHelper.listActiveMembers(groupId, count, true));
        detail.setSession_id(sessionId);
        // is_top is left unset when no session matches; the user's own member fields likewise stay
        // unset when the user is not a local member.
        YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
        if (session != null) {
            detail.setIs_top(session.getIs_top());
        }
        YChatGroupAccount self = GroupMemberHelper.findMember(groupId, CookieUtils.getUserAccount());
        if (self != null) {
            detail.setGroup_account_id(self.getId());
            detail.setGroup_user_type(self.getUser_type());
            detail.setGroup_account_name(self.getNick_name());
        }
        return JSON.toJSONString(detail);
    }

    /**
     * 群设置：置顶、消息免打扰、群名（改名后通知群成员）
     */
    public static void updateGroupField(WebSocket webSocket, String sessionId, String targetType, ChangeGroupDetailDataEntity entity) {
        // is_top and msg_setting are applied independently, each only when present, so a partial
        // entity changes only those fields.
        if (entity.getIs_top() != null) {
            YChatMsgSessionUtils.updateIsTop(sessionId, entity.getIs_top());
        }
        if (entity.getMsg_setting() != null) {
            YChatMsgSessionUtils.updateMsgSetting(sessionId, entity.getMsg_setting());
        }
        YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
        // A rename needs a non-empty name and an existing session, and the group row is found
        // through the session's target id rather than a parameter.
        if (!TextUtils.isEmpty(entity.getName()) && session != null) {
            YChatGroup group = GroupHelper.findGroupByGroupId(session.getTarget_id());
            if (group != null) {
                group.setName(entity.getName());
                GroupHelper.updateGroup(group);
            }
            session.setNick_name(entity.getName());
            YChatMsgSessionUtils.persistSession(session);
            // Group members are notified only after the local group and session are updated.
            WebSocketPacketBuilder.sendGroupUpdate(webSocket, session.getTarget_id());
        }
    }

    /**
     * 清空群聊（或班级圈）记录
     */
    public static void clearChatRecords(String groupId, String msgType) {
        // Looks for the session under key "3" first and then "5"; when neither exists, nothing is
        // deleted.
        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser("3", groupId);
        if (session == null) {
            session = YChatMsgSessionUtils.findSessionForCurrentUser("5", groupId);
        }
        if (session == null) {
            return;
        }
        String sessionId = String.valueOf(session.getId());
        // Integer.MAX_VALUE as the limit fetches every message of msgType, and the session is
        // refreshed only after the deletion.
        DevRing.a(YChatMsg.class).deleteSome(YChatMsgUtils.queryMsgsByType(msgType, sessionId, Integer.MAX_VALUE));
        YChatMsgSessionUtils.refreshSessionAfterMsgDelete(sessionId);
    }

    /**
     * 按行 id，或按群与成员 useraccount_id 查找群成员
     */
    public static YChatGroupAccount findGroupAccount(String groupId, String id, String groupUseraccountId) {
        // The row id wins when given; the group and user account lookup runs only if that finds
        // nothing and groupUseraccountId is set, so two empty keys return null.
        YChatGroupAccount member = TextUtils.isEmpty(id) ? null : GroupMemberHelper.loadMemberById(id);
        if (member == null && !TextUtils.isEmpty(groupUseraccountId)) {
            member = GroupMemberHelper.findMember(groupId, groupUseraccountId);
        }
        return member;
    }
}
