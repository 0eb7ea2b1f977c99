/*
 * Prepares outgoing chat messages. Each send path first rewrites the target session's summary and
 * sender through updateSession, then builds the message from that session with
 * WebSocketPacketBuilder. sendGroupMsg writes to the WebSocket at once and returns a JSON response
 * for the page. sendChatMsg and sendVideoMsg only push the new message into the WebView and hand
 * it back so its status can be updated later. buildMsgJson and fillSenderInfo turn messages into
 * send entities and enrich them with the group nickname setting and member data, and can ask the
 * server for members missing locally.
 */
package com.velratix.wit.mvp.websocket;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.TheApp;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.SendGroupYChatMsgEntity;
import com.velratix.wit.entity.SendImgVideoEntity;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.request.GroupRequestSender;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

public class ChatMsgSender {
    /**
     * 发送消息
     * 1保存会话信息 2保存消息 3标记发送动作 4界面响应处理
     */
    public static String sendGroupMsg(WebSocket webSocket
            , String destID
            , String targetType
            , SendGroupYChatMsgEntity sendGroupYChatMsgEntity) {
        String sessionId = sendGroupYChatMsgEntity.getSession_id();
        String msgType = sendGroupYChatMsgEntity.getMsg_type();
        String content = sendGroupYChatMsgEntity.getContent();
        // The session is updated before the message is built because buildEventMessage takes the
        // updated session as input.
        YChatMsgSession session = updateSession(sessionId, msgType, content);
        YChatMsg ychatMsg = WebSocketPacketBuilder.buildEventMessage(sendGroupYChatMsgEntity.getId(), session, msgType, content);
        // A jielong message also stores a local jielong row for destID with jielong_status 1, so
        // its content must parse as ContentBean JSON.
        if ("chat_jielong".equals(msgType)) {
            JieLongHelper.createJielong(destID, content, 1);
        }
        String responsePack = "";
        // classes_article messages still go out over the socket below, but the returned string
        // keeps its initial value.
        if (!"classes_article".equals(msgType)) {
            responsePack = buildMsgJson(ychatMsg, destID, targetType);
        }
        WebSocketPacketBuilder.sendChatMessage(webSocket, ychatMsg, ychatMsg.getMsg_type());
        return responsePack;
    }

    /**
     * 保存将要发送的视频消息，更新会话，返回消息实体，以备发送后更新状态
     * 1提取信息 2更改会话 3保存消息
     */
    public static YChatMsg sendVideoMsg(Activity activity, WebView webView
            , String session_id, String group_id, String videoLocalUrl
            , String imgLocalUrl, String duration, String id, String type) {
        // 自建恢复json消息
        SendImgVideoEntity sendImgVideoEntity = new SendImgVideoEntity();
        sendImgVideoEntity.setThumbUrl(imgLocalUrl);
        sendImgVideoEntity.setUrl(videoLocalUrl);
        sendImgVideoEntity.setVideo_duration(duration);
        // fileCategory is 2 only when type equals "chat_video"; any other type, including null,
        // gives 4.
        sendImgVideoEntity.setFileCategory("chat_video".equals(type) ? 2 : 4);
        // The local video path fills both url and localUrl before any upload, and convertState
        // starts at 0.
        sendImgVideoEntity.setLocalUrl(videoLocalUrl);
        sendImgVideoEntity.setConvertState(0);
        // The JSON of this entity becomes the message content and then takes the same path as any
        // other message in sendChatMsg.
        String content = JSON.toJSONString(sendImgVideoEntity);
        return sendChatMsg(activity, webView, session_id, group_id, id, type, content);
    }

    /**
     * 保存将要发送的一般消息，更新会话，返回消息实体，以备发送后更新状态
     * 1提取信息 2更改会话 3保存消息
     */
    public static YChatMsg sendChatMsg(Activity activity, WebView webView
            , String session_id, String group_id, String id, String type, String content) {
        YChatMsgSession session = updateSession(session_id, type, content);
        // Nothing is written to the socket here; the message is only built and shown in the page.
        YChatMsg ychatMsg = WebSocketPacketBuilder.buildEventMessage(id, session, type, content);
        List<YChatMsg> ychatMsgs = new ArrayList<>();
        ychatMsgs.add(ychatMsg);
        // The message is wrapped in a one-element list because toSendEntities and fillSenderInfo
        // work on lists, and the target type comes from the session rather than a parameter.
        List<SendYChatMsgEntity> msgList = YChatMsgUtils.toSendEntities(ychatMsgs, session.getTarget_type());
        // Sender info is filled with no presenter, so members missing locally are not requested
        // from the server.
        ChatJsCaller.pushNewGroupMsgDiv(activity, webView, fillSenderInfo(msgList, group_id));
        return ychatMsg;
    }

    /*
     * 根据消息更新session
     */
    public static YChatMsgSession updateSession(String session_id, String msg_type, String content) {
        // session_id must be a numeric row id; Long.parseLong throws NumberFormatException
        // otherwise.
        YChatMsgSession session = a_2.a(YChatMsgSession.class)
                .loadOne(Long.parseLong(session_id));
        // Ordinary messages get a summary built with one first argument and set create_at only
        // when the session has none, so an existing creation time is kept.
        if (!"classes_article".equals(msg_type)) {
            String last_msg_summary = RecallResponseHandler.buildMessageSummary("", msg_type, content);
            if ("chat_jielong".equals(msg_type)) {
                last_msg_summary = "" + last_msg_summary;
            }
            session.setLast_msg_summary(last_msg_summary);
            if (session.getCreate_at() == null) {
                session.setCreate_at(System.currentTimeMillis());
            }
            YChatMsgSessionUtils.updateSessionSender(session, CookieUtils.getUserAccount());
        } else {
            // classes_article messages get a summary built with a different first argument and
            // leave create_at untouched; both branches set the current user account as sender.
            session.setLast_msg_summary(
                    RecallResponseHandler.buildMessageSummary("send", msg_type, content)
            );
            YChatMsgSessionUtils.updateSessionSender(session, CookieUtils.getUserAccount());
        }
        return session;
    }

    public static String buildMsgJson(YChatMsg ychatMsg, String destID, String targetType) {
        List<YChatMsg> ychatMsgs = new ArrayList<>();
        ychatMsgs.add(ychatMsg);
        List<SendYChatMsgEntity> msgList = YChatMsgUtils.toSendEntities(ychatMsgs, targetType);
        // A null or empty targetType, or one matching the literals compared here, counts as
        // non-group, and the converted entities are then returned without sender info.
        boolean isGroupChat = !(TextUtils.isEmpty(targetType) || "".equals(targetType) || "".equals(targetType));
        List<SendYChatMsgEntity> destList = !isGroupChat ? msgList : fillSenderInfo(msgList, destID);
        return WebSocketPacketBuilder.buildMsgResponse(destList);
    }

    /**
     * 为消息填充群昵称设置和发送者信息，本地没有该成员时向服务端请求
     */
    public static List<SendYChatMsgEntity> fillSenderInfo(List<SendYChatMsgEntity> msgList, String group_id, TargetInfoPresenter presenter) {
        // Entities are changed in place and the same list is returned; msgList.set below stores
        // the same object back at its index.
        for (int i = 0; i < msgList.size(); i++) {
            SendYChatMsgEntity entity = msgList.get(i);
            // The group row is looked up with the entity's own account pair rather than the
            // current cookie identity.
            YChatGroup groupInfo = GroupHelper.findGroup(
                    entity.getAccount_id()
                    , entity.getUseraccount_id()
                    , group_id);
            if (groupInfo != null) {
                entity.setIs_nickname(groupInfo.getIs_nickname());
            }
            // The member is matched on group_id and the message's sender_id; a hit replaces the
            // entity's data with the member's send form.
            YChatGroupAccount groupAccount = GroupMemberHelper.findMember(group_id, entity.getSender_id());
            if (groupAccount != null) {
                entity.setData(GroupMemberHelper.toSendEntity(groupAccount));
                msgList.set(i, entity);
            } else {
                e.b("\u8fdb\u5165\u4e0d\u5b58\u5728\u8d26\u6237\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u65b9\u6cd5\uff1a" + presenter);
                // A server request is made only when a presenter and a local group row both exist,
                // because the request needs the group's school_id and group_id; otherwise the
                // entity keeps its original data.
                if (presenter != null && groupInfo != null) {
                    // 向服务端获取该用户信息
                    String school_id = groupInfo.getSchool_id();
                    String sourceId = groupInfo.getGroup_id();
                    String targetId = entity.getSender_id();
                    GroupRequestSender.requestGroupAccount(
                            school_id
                            , sourceId
                            , "", targetId
                            , ""
                            , presenter);
                    TheApp.PF.saveValue(targetId, JSON.toJSONString(entity));
                }
            }
        }
        return msgList;
    }

    /**
     * Overload with no presenter, so no server request is made for missing members.
     */
    public static List<SendYChatMsgEntity> fillSenderInfo(List<SendYChatMsgEntity> msgList, String group_id) {
        return fillSenderInfo(msgList, group_id, null);
    }
}
