package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.mvp.update.ApkInstaller;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.tencent.smtt.sdk.WebView;

/**
 * 消息分发调度类
 * 根据用户当前界面和消息类型，调用相应的WebView通知工具
 */
public class MessageDispatcher {

    /**
     * 分发新消息到WebView
     * 根据当前界面类型决定调用哪些更新方法
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param yChatMsgSession 会话实体
     * @param simpleYChatMsg 消息实体
     * @param totalUnread 总未读数
     * @param presenter 资料同步，可为 null
     */
    public static void dispatchNewMessage(Activity ac, WebView webView,
                                          YChatMsgSession yChatMsgSession,
                                          YChatMsg simpleYChatMsg,
                                          int totalUnread,
                                          TargetInfoPresenter presenter) {

        FaceEntitiy faceEntitiy = FaceEntityUtils.getCurrentFaceEntity();

        // 情况1：接受消息在主页上
        if (faceEntitiy != null && "index".equals(faceEntitiy.getType())) {
            SessionWebNotifier.updateSession(ac, webView, yChatMsgSession);
        }
        // 情况2：接受消息在消息页面上
        else if (faceEntitiy != null && "inform".equals(faceEntitiy.getType())) {
            if (yChatMsgSession.getId() != null &&
                    String.valueOf(yChatMsgSession.getId()).equals(faceEntitiy.getSession_id())) {
                com.ljy.devring.e.e.b("用户在当前接受消息页");
                yChatMsgSession.setUnread_msg_count(0);
                com.ljy.devring.a_2.a(YChatMsgSession.class).insertOrReplaceOne(yChatMsgSession);
            }
            if (simpleYChatMsg != null) {
                ChatJsCaller.dispatchChatMsg(ac, webView, simpleYChatMsg,
                        yChatMsgSession.getTarget_id(), yChatMsgSession.getTarget_type());
            }
        }
        // 情况3：接受消息在班级圈
        else if (faceEntitiy != null && "classes_circle".equals(faceEntitiy.getType())) {
            if (simpleYChatMsg != null) {
                handleClassesCircleMessage(ac, webView, faceEntitiy, yChatMsgSession, simpleYChatMsg, presenter);
            }
        }
        // 情况4：其他界面（刷新总未读数及会话）
        else {
            SessionWebNotifier.updateUnreadCount(ac, webView, totalUnread);
            SessionWebNotifier.updateSession(ac, webView, yChatMsgSession);
        }
    }

    /**
     * 处理班级圈页面消息的特殊逻辑
     */
    public static void handleClassesCircleMessage(Activity ac, WebView webView,
                                                   FaceEntitiy faceEntitiy,
                                                   YChatMsgSession yChatMsgSession,
                                                   YChatMsg simpleYChatMsg,
                                                   TargetInfoPresenter presenter) {
        if (!faceEntitiy.getSession_id().equals(simpleYChatMsg.getSession_id())) {
            return;
        }

        // 班级圈消息：更新班级圈Tab的未读数
        if ("classes_article".equals(simpleYChatMsg.getMsg_type())) {
            int classcircleUnreadCount = YChatMsgUtils.countUnreadByType(
                    simpleYChatMsg.getSession_id(), "classes_article");
            TabUnreadWebNotifier.updateTabUnreadCount(ac, webView, classcircleUnreadCount, "classes_article");
        }
        // 群聊消息：更新群聊Tab的未读数
        else {
            if ("chat_text".equals(faceEntitiy.getMsg_type())) {
                // 当前处于群聊Tab
                markMessageRead(ac, yChatMsgSession, simpleYChatMsg, faceEntitiy.getMsg_type());
            } else {
                int unreadCount = YChatMsgUtils.countUnreadInSession(simpleYChatMsg.getSession_id());
                TabUnreadWebNotifier.updateTabUnreadCount(ac, webView, unreadCount, "chat_text");
            }
        }

        // 推送消息到界面
        ChatJsCaller.dispatchChatMsgWithPresenter(ac, webView, simpleYChatMsg,
                yChatMsgSession.getTarget_id(), yChatMsgSession.getTarget_type(), presenter);
    }

    /**
     * 应用不在后台时更新消息状态及会话未读数
     */
    private static void markMessageRead(Context ac, YChatMsgSession yChatMsgSession,
                                         YChatMsg yChatMsg, String messageType) {
        Boolean isInBackground = ApkInstaller.isAppInBackground(ac);
        com.ljy.devring.e.e.b("接受新消息处于后台：" + isInBackground);

        if (!isInBackground) {
            yChatMsg.setStatus("1");
            YChatMsgUtils.saveMsg(yChatMsg);

            String msgType = "classes_article".equals(messageType) ? "chat_text" : "classes_article";
            int unreadCount = YChatMsgUtils.countUnreadByType(yChatMsg.getSession_id(), msgType);
            yChatMsgSession.setUnread_msg_count(unreadCount);

            String last_msg_summary = yChatMsgSession.getLast_msg_summary();
            if (!TextUtils.isEmpty(last_msg_summary) &&
                    last_msg_summary.indexOf("[##有人@我##]") > -1) {
                yChatMsgSession.setLast_msg_summary(last_msg_summary.replace("[##有人@我##]", ""));
            }
            com.ljy.devring.a_2.a(YChatMsgSession.class).insertOrReplaceOne(yChatMsgSession);
        }
    }
}
