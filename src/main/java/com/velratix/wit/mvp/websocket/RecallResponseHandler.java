/*
 * Processes WebSocket replies and events about recalled messages and about the conversion state of
 * file and voice messages. It finds the stored message by account id, user account id and message
 * id, then changes its status and content. It saves the message and pushes the new state to the
 * chat page in the WebView. The summary helpers return a two-item list holding the session at
 * index 0 and the message at index 1, and callers unpack it in that order. Nicknames come from
 * friend or group member lookups, with an empty string when no match is found.
 */
package com.velratix.wit.mvp.websocket;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.entity.YChatResponseEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.notice.MessageViewUpdater;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.mvp.websocket.viewutils.GroupChatWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.TabUnreadWebNotifier;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

public class RecallResponseHandler {

    /**
     * An errcode of zero takes the first branch and any other value takes the second. In both
     * branches a message that cannot be found is neither saved nor shown. On success, a recall
     * reply goes through recallPersonalMessage. Every other type gets status "1", and a voice
     * reply or a file reply whose fileCategory is not 4 also passes through applyConvertState and
     * has its status pushed to the page.
     */
    public static void handleResponse(Activity activity, WebView webView, WebSocket webSocket, String webSocketMsgResponseStr) {
        YChatResponseEntity wsResponse = JSON.parseObject(webSocketMsgResponseStr, YChatResponseEntity.class);
        if (wsResponse.getErrcode() == 0) {
            YChatMsg msg = YChatMsgUtils.findMsgByOriginId(wsResponse.getAccount_id(), wsResponse.getUseraccount_id(), wsResponse.getMsg_id());
            if (msg != null) {
                if ("tips_recall".equals(wsResponse.getMsg_type())) {
                    msg = recallPersonalMessage(activity, webView, webSocket, msg);
                } else {
                    msg.setStatus("1");
                    if (("chat_file".equals(wsResponse.getMsg_type()) && msg.getFileCategory() != 4) ||
                            "chat_voice".equals(wsResponse.getMsg_type())) {
                        msg = applyConvertState(msg, wsResponse);
                        e.b("转换成功保存数据库：" + JSON.toJSONString(msg));

                        GroupChatWebNotifier.pushGroupMsgStatus(activity, webView, msg, "");
                    }
                }
                // Runs for every successful reply whose message was found, so all status and
                // content changes above are stored in one write.
                a_2.a(YChatMsg.class).insertOrReplaceOne(msg);
            }
        } else {

            YChatMsg msg = YChatMsgUtils.findMsgByOriginId(wsResponse.getAccount_id(), wsResponse.getUseraccount_id(), wsResponse.getMsg_id());
            if (msg != null) {
                // Stays empty except for a failed recall, and is passed to the page as the prompt
                // text.
                String msgTips = "";
                if ("tips_recall".equals(wsResponse.getMsg_type())) {
                    msgTips = "服务器撤回消息失败!";
                    // A failed recall sets status "1" and a tip, so the page shows a prompt rather
                    // than a recalled state.
                    msg.setStatus("1");
                } else if ("chat_file".equals(wsResponse.getMsg_type()) ||
                        "chat_voice".equals(wsResponse.getMsg_type())) {
                    // Unlike the success branch, this path has no fileCategory check, so the
                    // status of any file or voice message follows the server's convertState.
                    msg = applyConvertState(msg, wsResponse);
                } else {
                    // Any other failed type gets status "3". When errmsg is exactly "invalid
                    // friend", an event message built from the session is also sent to the chat
                    // page, naming the friend or an empty string if no friend is stored.
                    msg.setStatus("3");
                    if ("invalid friend".equals(wsResponse.getErrmsg())) {
                        YChatMsgSession msgSession = YChatMsgSessionUtils.loadSessionById(msg.getSession_id());
                        YChatFriend friend = FriendStore.findPersonalFriend(msgSession.getTarget_id());
                        YChatMsg event =
                                WebSocketPacketBuilder.buildOnEventMessage(msgSession,
                                        "你还不是" + (friend != null ? friend.getNick_name() : "") + "的朋友。请先发送朋友验证请求，对方验证通过后，才能聊天。发送朋友验证");
                        ChatJsCaller.dispatchChatMsg(activity, webView, event, msgSession.getTarget_id(), msgSession.getTarget_type());
                    }
                }
                // The message is saved before its status is pushed, so the page and the stored row
                // agree.
                a_2.a(YChatMsg.class).insertOrReplaceOne(msg);
                // the tip goes out as chat_resp_prompt: a non-empty message would show the message as recalled
                GroupChatWebNotifier.pushGroupMsgStatusWithPrompt(activity, webView, msg, "", msgTips);
            }

        }
    }

    /**
     * Writes convertState into the message's JSON content and picks the status from it. A state of
     * 0 gives status "1" and copies a non-empty fileSize, and -2 gives status "3". Any other value
     * leaves the status unchanged. For example, a server value of -1 is stored as 0, so the
     * content gets convertState 0 and the status becomes "1".
     */
    private static YChatMsg applyConvertState(YChatMsg msg, YChatResponseEntity wsResponse) {
        int convertState = wsResponse.getConvertState();
        // a convert state of -1 from the server is stored as 0
        if (wsResponse.getConvertState() == -1) {
            convertState = 0;
        }
        String msgContent = msg.getContent();
        JSONObject contentObj = JSON.parseObject(msgContent);
        contentObj.put("convertState", convertState);

        if (convertState == 0) {
            msg.setStatus("1");
            if (!TextUtils.isEmpty(wsResponse.getFileSize())) {
                contentObj.put("fileSize", wsResponse.getFileSize());
            }
        } else if (convertState == -1) {
            msg.setStatus("-1");
        } else if (convertState == -2) {
            msg.setStatus("3");
        }

        msg.setContent(JSON.toJSONString(contentObj));
        return msg;
    }

    /**
     * Sets status "2" and loads the session by parsing session_id as a long, which throws
     * NumberFormatException for a non-numeric id. If building the summary fails, the error is
     * logged and the session is not saved. The chat view is still updated with whatever
     * recall_summary the message holds.
     */
    public static YChatMsg recallPersonalMessage(Context context, WebView webView, WebSocket webSocket, YChatMsg msg) {
        msg.setStatus("2");
        YChatMsgSession msgSession = a_2.a(YChatMsgSession.class).loadOne(Long.parseLong(msg.getSession_id()));
        e.b("个人撤回消息：" + JSON.toJSONString(msgSession));
        try {
            List<Object> prepareRecallSessionFeedBack = prepareRecallSession(msgSession, msg);
            msgSession = (YChatMsgSession) prepareRecallSessionFeedBack.get(0);
            msg = (YChatMsg) prepareRecallSessionFeedBack.get(1);
            // Reached only when the summary step did not throw.
            a_2.a(YChatMsgSession.class).updateOne(msgSession);
        } catch (Exception ex) {
            e.d("获取概要异常：" + ex.getMessage());
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        MessageViewUpdater.updateChatView((Activity) context, webView, webSocket, msgSession, msg, msg.getRecall_summary());

        return msg;
    }


    /**
     * Handles a recall pushed by another party. The acknowledgement goes out first, before the
     * lookup, so the server gets an ok reply even when the message is not found.
     */
    public static void handleRecallEvent(Context context, WebView webView, WebSocket webSocket, EventContentBean event, YChatMsgSession msgSession, Long newUpdateTime) {
        //事件响应
        WebSocketResponses.sendOkResponse(webSocket);

        YChatMsg msg = YChatMsgUtils.findMsgByOriginId(event.getAccount_id(), event.getUseraccount_id(), event.getMsg_id());
        if (msg != null) {

            // The unread count drops only for a message whose status is "0" and only while the
            // count is positive, so it never goes below zero.
            if ("0".equals(msg.getStatus())) {
                int unCount = msgSession.getUnread_msg_count();
                if (unCount > 0) {
                    unCount = unCount - 1;
                    msgSession.setUnread_msg_count(unCount);
                }
            }

            // A failure here is only logged. The message still gets status "2" and both message
            // and session are saved with their earlier summary fields.
            try {
                List<Object> justRecallSession = applyRecallSummary(
                        event.getSender_id(), event.getSender_name(), msgSession, msg);
                msgSession = (YChatMsgSession) justRecallSession.get(0);
                msg = (YChatMsg) justRecallSession.get(1);
            } catch (Exception ex) {
                e.d("获取概要异常：" + ex.getMessage());
            }
            msg.setStatus("2");
            a_2.a(YChatMsg.class).updateOne(msg);
            a_2.a(YChatMsgSession.class).updateOne(msgSession);
            MessageViewUpdater.updateChatView((Activity) context, webView, webSocket, msgSession, msg, msg.getRecall_summary());

            // When the current face entity's msg_type is classes_article, the unread count of its
            // session is recounted and sent to the tab.
            FaceEntitiy faceEntitiy = FaceEntityUtils.getCurrentFaceEntity();
            if ("classes_article".equals(faceEntitiy.getMsg_type())) {
                int count = YChatMsgUtils.countUnreadInSession(faceEntitiy.getSession_id());
                TabUnreadWebNotifier.updateTabUnreadCount((Activity) context, webView, count, "classes_article");
            }

        } else {
            // Only logged, because the acknowledgement was already sent at the top.
            e.d("接收撤回消息查找撤回消息为null:响应成功服务器");
        }
    }


    /**
     * Returns the session at index 0 and the message at index 1.
     */
    public static List<Object> prepareRecallSession(YChatMsgSession msgSession, YChatMsg msg) {
        // For target types "2", "3" and "6", only the current user's own messages get a summary.
        // Others are logged and returned unchanged. For type "5", another sender's message gets a
        // group summary with the current user as the one who recalled it. That summary sets the
        // session's last summary and time with no update_at check. Other target types return both
        // objects unchanged.
        String userAccount = CookieUtils.getUserAccount();
        String targetType = msgSession.getTarget_type();
        if ("2".equals(targetType) || "3".equals(targetType) || "6".equals(targetType)) {
            if (userAccount.equals(msg.getSender_id())) {
                List<Object> justRecallSession = applySelfRecallSummary(msgSession, msg);
                msgSession = (YChatMsgSession) justRecallSession.get(0);
                msg = (YChatMsg) justRecallSession.get(1);
            } else {
                e.d("撤回消息设置概要异常：");
            }
        } else if ("5".equals(targetType)) {

            if (userAccount.equals(msg.getSender_id())) {
                List<Object> justRecallSession = applySelfRecallSummary(msgSession, msg);
                msgSession = (YChatMsgSession) justRecallSession.get(0);
                msg = (YChatMsg) justRecallSession.get(1);
            } else {
                String msgSummary = buildRecallSummary(userAccount, msg.getSender_id(), msgSession.getTarget_id());
                msgSession.setLast_msg_summary(msgSummary);
                msgSession.setLast_msg_time(msg.getUpdate_at());
                msg.setRecall_summary(msgSummary);
            }
        }

        List<Object> justRecallSession = new ArrayList<>();
        justRecallSession.add(msgSession);
        justRecallSession.add(msg);
        return justRecallSession;
    }

    /**
     * For types "2" and "6" the summary quotes the recalling sender's nickname: type "6" uses
     * senderName from the event, and type "2" looks up the friend. Types "3" and "5" use
     * buildRecallSummary. The session's last summary and time change only when its update_at
     * equals the message's update_at, meaning the recalled message is the latest one. The
     * message's recall_summary is always set. Other types leave both unchanged.
     */
    public static List<Object> applyRecallSummary(String senderId, String senderName, YChatMsgSession msgSession, YChatMsg msg) {
        String targetType = msgSession.getTarget_type();
        if ("2".equals(targetType) || "6".equals(targetType)) {
            String senderNickname = "6".equals(targetType) ? senderName : getFriendNickName(senderId);
            String msgSummary = "\"" + senderNickname + "\"撤回了一条消息";

            if (msgSession.getUpdate_at().longValue() == msg.getUpdate_at().longValue()) {
                msgSession.setLast_msg_summary(msgSummary);
                msgSession.setLast_msg_time(msg.getUpdate_at());
            } else {
                e.b("撤回不是同一个消息");
            }

            msg.setRecall_summary(msgSummary);
        } else if ("3".equals(targetType) || "5".equals(targetType)) {
            String msgSummary = buildRecallSummary(senderId, msg.getSender_id(), msgSession.getTarget_id());
            if (msgSession.getUpdate_at().longValue() == msg.getUpdate_at().longValue()) {
                msgSession.setLast_msg_summary(msgSummary);
                msgSession.setLast_msg_time(msg.getUpdate_at());
            } else {
                e.b("撤回不是同一个消息");
            }

            msg.setRecall_summary(msgSummary);
        }

        List<Object> justRecallSession = new ArrayList<>();
        justRecallSession.add(msgSession);
        justRecallSession.add(msg);
        return justRecallSession;
    }

    /**
     * Uses the same update_at equality rule, but sets only the session's last summary and not its
     * last time. The message always gets the "you recalled a message" text.
     */
    public static List<Object> applySelfRecallSummary(YChatMsgSession msgSession, YChatMsg msg) {
        if (msgSession.getUpdate_at().longValue() == msg.getUpdate_at().longValue()) {
            msgSession.setLast_msg_summary("你撤回了一条消息");
            msg.setRecall_summary("你撤回了一条消息");
        } else {
            msg.setRecall_summary("你撤回了一条消息");
            e.b("撤回不是同一个消息");
        }

        List<Object> justRecallSession = new ArrayList<>();
        justRecallSession.add(msgSession);
        justRecallSession.add(msg);
        return justRecallSession;
    }


    /**
     * The checks run in order, so a sender recalling their own message always takes the first
     * case, even when that sender is the current user. For example, sender "a", message sender "b"
     * and current user "a" give the "you recalled b's message" form with b's group nickname. Both
     * nicknames are looked up in the given group and may be empty.
     */
    public static String buildRecallSummary(String senderId, String msgSenderId, String groupId) {
        String userAccount = CookieUtils.getUserAccount();
        String msgSenderNickName = getGroupNickName(groupId, msgSenderId);
        String senderNickName = getGroupNickName(groupId, senderId);

        String recallSummary;
        if (senderId.equals(msgSenderId)) {
            recallSummary = "\"" + senderNickName + "\"撤回了一条消息";
        } else if (userAccount.equals(senderId)) {
            recallSummary = "你撤回了\"" + msgSenderNickName + "\"的消息";
        } else if (userAccount.equals(msgSenderId)) {
            recallSummary = "\"" + senderNickName + "\"撤回了你的消息";
        } else {
            recallSummary = "\"" + senderNickName + "\"撤回了\"" + msgSenderNickName + "\"的消息";
        }

        e.b("撤回消息别人设置消息概要： " + recallSummary);

        return recallSummary;
    }

    public static String resolveSenderNickname(String targetType, String groupId, String senderId) {
        // Type "2" uses the friend lookup, and any other type uses the group member lookup.
        return "2".equals(targetType) ? getFriendNickName(senderId) : getGroupNickName(groupId, senderId);
    }

    public static String getGroupNickName(String groupId, String userAccountId) {
        // Returns an empty string when no member is found, so callers build summaries with empty
        // quotes rather than failing.
        String groupNickName = "";
        YChatGroupAccount chatGroupAccount = GroupMemberHelper.findMember(groupId, userAccountId);
        if (chatGroupAccount != null) {
            groupNickName = chatGroupAccount.getNick_name();
        } else {
            e.d("获取群成员昵称不存在");
        }
        return groupNickName;
    }

    public static String getFriendNickName(String userAccountId) {
        // Returns an empty string when no friend is found.
        String nickName = "";
        YChatFriend chatFriend = FriendStore.findPersonalFriend(userAccountId);
        if (chatFriend != null) {
            nickName = chatFriend.getNick_name();
        } else {
            e.d("获取好友昵称不存在");
        }
        return nickName;
    }

    /**
     * For classes_article, opt "send" returns the content's summary and anything else returns its
     * title. Other types map fileCategory 0 to 4 to fixed bracketed labels and otherwise use the
     * text. A chat_remind message gets a marker prefix when the current user is among the remind
     * members. A confirm message uses head and a goods_card message uses title.
     */
    public static String buildMessageSummary(String opt, String msgType, String contentStr) {
        String summaryStr;
        if ("classes_article".equals(msgType)) {
            if ("send".equals(opt)) {
                summaryStr = JSON.parseObject(contentStr, ContentBean.class).getSummary();
            } else {
                summaryStr = JSON.parseObject(contentStr, ContentBean.class).getTitle();
            }
        } else {
            ContentBean chatContentObj = JSON.parseObject(contentStr, ContentBean.class);
            if (chatContentObj.getFileCategory() == 0 || chatContentObj.getFileCategory() == 1) {
                summaryStr = "[文件]";
            } else if (chatContentObj.getFileCategory() == 2) {
                summaryStr = "[视频]";
            } else if (chatContentObj.getFileCategory() == 3) {
                summaryStr = "[语音]";
            } else if (chatContentObj.getFileCategory() == 4) {
                summaryStr = "[图片]";
            } else {
                summaryStr = chatContentObj.getText();
                if ("chat_remind".equals(msgType)) {
                    String atReminde = "";
                    String userAccount = CookieUtils.getUserAccount();
                    if (chatContentObj.getRemindMembers() != null && chatContentObj.getRemindMembers().size() != 0) {
                        // The loop does not stop at a match, but the marker is a fixed value, so
                        // several matches still add it once.
                        for (ContentBean.RemindMembersBean remindMembersBean : chatContentObj.getRemindMembers()) {
                            if (userAccount.equals(remindMembersBean.getUseraccountId())) {
                                atReminde = "[##有人@我##]";
                            }
                        }
                    }
                    summaryStr = atReminde + summaryStr;
                } else if ("confirm".equals(msgType)) {
                    summaryStr = chatContentObj.getHead();
                } else if ("goods_card".equals(msgType)) {
                    summaryStr = chatContentObj.getTitle();
                }
            }
        }
        // Summaries of 30 or more characters keep only the first 30. For example, a 45-character
        // text becomes its first 30 characters, and a null summary passes through.
        if (summaryStr != null && summaryStr.length() >= 30) {
            summaryStr = summaryStr.substring(0, 30);
        }
        return summaryStr;
    }
}
