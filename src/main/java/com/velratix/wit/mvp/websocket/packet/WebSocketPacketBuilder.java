package com.velratix.wit.mvp.websocket.packet;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.db.greendao.YChatMsgDao;
import com.velratix.wit.entity.AddFriendServerEntity;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.SendYChatGroupContentEntity;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.viewutils.GroupChatWebNotifier;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import okhttp3.WebSocket;

/**
 * 组装发往服务端的数据包 {"event_type": .., "event_content": "<JSON>"}，并保存本地消息与提示消息。
 * 自己发出的消息在收到 chat_resp 之前状态为 "-1"（发送中）。
 */
public class WebSocketPacketBuilder {
    public static final String STATUS_SENDING = "-1";

    /**
     * 保存将要发送的消息（发送中），返回带行 id 的消息
     */
    public static YChatMsg buildEventMessage(String id, YChatMsgSession session, String msgType, String content) {
        YChatMsg msg = newMsg(session, id, msgType, content);
        ContentBean contentBean = JSON.parseObject(content, ContentBean.class);
        msg.setFileCategory(contentBean == null ? 10 : contentBean.getFileCategory());
        msg.setStatus(STATUS_SENDING);
        msg.setUpdate_at(session.getUpdate_at());
        YChatMsgUtils.saveMsg(msg);
        return msg;
    }

    /**
     * 发送消息（未连接时不发送，消息保持发送中，连接后由 sendPendingMessages 补发）
     */
    public static void sendChatMessage(WebSocket webSocket, YChatMsg msg, String msgType) {
        if (webSocket == null) {
            return;
        }
        YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(msg.getSession_id());
        if (session == null) {
            return;
        }
        SendYChatGroupContentEntity packet = ownPacket(msgType, msg.getOrgin_msg_id(), msg.getContent());
        packet.setTarget_type(session.getTarget_type());
        packet.setTarget_id(session.getTarget_id());
        packet.setStatus(msg.getStatus());
        send(webSocket, "msg", packet);
    }

    public static String buildMsgResponse(List<SendYChatMsgEntity> list) {
        return JSON.toJSONString(list);
    }

    /**
     * 保存一条本地提示消息（如“你开启了禁言”），会话为空时返回 null
     */
    public static YChatMsg buildOnEventMessage(YChatMsgSession session, String text) {
        return buildMessageFromBuilderWithStatus(new StringBuilder(text), session, true, "on", null);
    }

    public static YChatMsg buildMessageFromBuilder(StringBuilder text, YChatMsgSession session, boolean save) {
        return buildMessageFromBuilderWithStatus(text, session, save, "on", null);
    }

    /**
     * 提示消息总会保存；save 为 true 时会话概要也改为该提示。createState 不为 "on" 时消息时间取 createAt。
     */
    public static YChatMsg buildMessageFromBuilderWithStatus(StringBuilder text, YChatMsgSession session, boolean save, String createState, Long createAt) {
        Long msgTime = !"on".equals(createState) && createAt != null ? createAt : null;
        return tip(session, YChatMsgUtils.generateUniqueId("tips"), text.toString(), save, msgTime);
    }

    /**
     * 固定 id 的提示消息：同一 id 只保存一次，重复时返回 null
     */
    public static YChatMsg buildTipsMessage(YChatMsgSession session, String msgId, String text) {
        return tip(session, msgId, text, true, null);
    }

    private static YChatMsg tip(YChatMsgSession session, String msgId, String text, boolean updateSession, Long msgTime) {
        if (session == null) {
            return null;
        }
        JSONObject content = new JSONObject();
        content.put("text", text);
        YChatMsg msg = newMsg(session, msgId, "tips", content.toJSONString());
        if (msgTime != null) {
            msg.setMsg_time(msgTime);
        }
        try {
            DevRing.a(YChatMsg.class).insertOne(msg);
        } catch (Exception ex) {
            e.d("保存提示消息异常：" + ex.getMessage());
            return null;
        }
        if (updateSession) {
            session.setLast_msg_summary(text);
            session.setLast_msg_time(msg.getMsg_time());
            YChatMsgSessionUtils.persistSession(session);
        }
        return msg;
    }

    private static YChatMsg newMsg(YChatMsgSession session, String msgId, String msgType, String content) {
        String account = CookieUtils.getAccount();
        String userAccount = CookieUtils.getUserAccount();
        long now = System.currentTimeMillis();
        YChatMsg msg = new YChatMsg();
        msg.setSession_id(String.valueOf(session.getId()));
        msg.setAccount_id(account);
        msg.setUseraccount_id(userAccount);
        msg.setSender_id(userAccount);
        msg.setMsg_type(msgType);
        msg.setContent(content);
        msg.setStatus("1");
        msg.setOrgin_msg_id(msgId);
        msg.setMsg_time(now);
        msg.setCreate_at(now);
        msg.setUpdate_at(now);
        msg.setYchatmsg_unique(userAccount + account + session.getId() + msgId);
        return msg;
    }

    /**
     * 自己发送中的消息：mode "1"（连接建立）重新发送；mode "3"（连接断开）标记失败并通知界面
     */
    public static void sendPendingMessages(Activity activity, WebView webView, WebSocket webSocket, String mode) {
        List<YChatMsg> pending;
        try {
            pending = DevRing.a(YChatMsg.class).queryBuilder()
                    .where(YChatMsgDao.Properties.Account_id.eq(CookieUtils.getAccount()),
                            YChatMsgDao.Properties.Useraccount_id.eq(CookieUtils.getUserAccount()),
                            YChatMsgDao.Properties.Status.eq(STATUS_SENDING))
                    .orderAsc(YChatMsgDao.Properties.Msg_time)
                    .list();
        } catch (Exception ex) {
            e.d("查询待发送消息异常：" + ex.getMessage());
            return;
        }
        for (YChatMsg msg : pending) {
            if ("1".equals(mode) && !awaitsUpload(msg)) {
                sendChatMessage(webSocket, msg, msg.getMsg_type());
            } else if ("3".equals(mode)) {
                msg.setStatus("3");
                YChatMsgUtils.saveMsg(msg);
                GroupChatWebNotifier.pushGroupMsgStatus(activity, webView, msg, "");
            }
        }
    }

    /**
     * 文件还未上传（内容仍指向本地文件）：上传成功后才发送
     */
    public static boolean awaitsUpload(YChatMsg msg) {
        ContentBean content = JSON.parseObject(msg.getContent(), ContentBean.class);
        return content != null && !TextUtils.isEmpty(content.getLocalUrl()) && content.getLocalUrl().equals(content.getUrl());
    }

    /**
     * 好友申请（status 0）、通过（1）或删除（friend_del）
     */
    public static void sendFriendRequest(WebSocket webSocket, YChatFriend friend, String eventType, String applyMsg, int status) {
        if (webSocket == null || friend == null) {
            return;
        }
        AddFriendServerEntity packet = new AddFriendServerEntity();
        packet.setCreate_at(System.currentTimeMillis());
        packet.setAccount_id(CookieUtils.getAccount());
        packet.setUseraccount_id(CookieUtils.getUserAccount());
        packet.setApply_msg(applyMsg);
        packet.setFriend_account_id(friend.getFriend_account_id());
        packet.setFriend_useraccount_id(friend.getFriend_useraccount_id());
        packet.setFriend_status(status);
        send(webSocket, eventType, packet);
    }

    /**
     * 群成员昵称修改：accounts 为 [{group_id, account_id, useraccount_id}]，昵称取本地保存的
     */
    public static void sendGroupUpdateMembers(WebSocket webSocket, String groupId, JSONArray accounts) {
        JSONArray members = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            YChatGroupAccount member = GroupMemberHelper.findMember(groupId, account.getString("useraccount_id"));
            JSONObject item = new JSONObject();
            item.put("account_id", account.getString("account_id"));
            item.put("useraccount_id", account.getString("useraccount_id"));
            item.put("nick_name", member != null ? member.getNick_name() : null);
            members.add(item);
        }
        JSONObject packet = groupPacket(groupId);
        packet.put("group_upd_members", members);
        send(webSocket, "chat_group_account_upd", packet);
    }

    /**
     * 群名修改，群名取本地保存的
     */
    public static void sendGroupUpdate(WebSocket webSocket, String groupId) {
        YChatGroup group = GroupHelper.findGroupByGroupId(groupId);
        JSONObject packet = groupPacket(groupId);
        packet.put("name", group != null ? group.getName() : null);
        send(webSocket, "chat_group_upd", packet);
    }

    private static JSONObject groupPacket(String groupId) {
        JSONObject packet = new JSONObject();
        packet.put("target_id", groupId);
        packet.put("account_id", CookieUtils.getAccount());
        packet.put("useraccount_id", CookieUtils.getUserAccount());
        return packet;
    }

    /**
     * 客服转接请求：请 friendUseraccountId 接待 receiverTargetId
     */
    public static void sendServiceChange(WebSocket webSocket, String friendUseraccountId, String receiverTargetId, String flag, String msgType, String msgId, String content) {
        SendYChatGroupContentEntity packet = ownPacket(msgType, msgId, content);
        packet.setFriend_useraccount_id(friendUseraccountId);
        packet.setTarget_id(receiverTargetId);
        packet.setStatus(flag);
        send(webSocket, "chat_service_change", packet);
    }

    /**
     * 回复转接请求，result 为 "true" 或 "false"
     */
    public static void sendServiceChangeResult(WebSocket webSocket, String senderId, String relateId, String result) {
        JSONObject packet = new JSONObject();
        packet.put("sender_id", senderId);
        packet.put("relate_id", relateId);
        packet.put("result", result);
        send(webSocket, "chat_service_change_result", packet);
    }

    private static SendYChatGroupContentEntity ownPacket(String msgType, String msgId, String content) {
        SendYChatGroupContentEntity packet = new SendYChatGroupContentEntity();
        packet.setAccount_id(CookieUtils.getAccount());
        packet.setUseraccount_id(CookieUtils.getUserAccount());
        packet.setSender_id(CookieUtils.getUserAccount());
        packet.setMsg_type(msgType);
        packet.setMsg_id(msgId);
        packet.setContent(content);
        packet.setCreate_state("on");
        packet.setCreate_at(System.currentTimeMillis());
        return packet;
    }

    private static void send(WebSocket webSocket, String eventType, Object content) {
        if (webSocket == null) {
            e.d("未连接，未发送：" + eventType);
            return;
        }
        JSONObject frame = new JSONObject();
        frame.put("event_type", eventType);
        frame.put("event_content", JSON.toJSONString(content));
        webSocket.send(frame.toJSONString());
    }
}
