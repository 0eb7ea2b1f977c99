package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.SendImgVideoEntity;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 群聊WebView通知工具类
 * 负责所有群聊相关的WebView界面更新操作
 */
public class GroupChatWebNotifier {

    /**
     * 推送群消息发送状态到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param received 消息实体
     * @param message 响应消息
     */
    public static void pushGroupMsgStatus(Activity ac, final WebView webView, final YChatMsg received, final String message) {
        pushGroupMsgStatusWithPrompt(ac, webView, received, message, "");
    }

    public static void notifyMsgChanged(Activity ac, WebView webView, YChatMsg received, String message) {
        pushGroupMsgStatus(ac, webView, received, message);
    }

    /**
     * 推送群消息发送状态到WebView（带提示信息）
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param received 消息实体
     * @param message 响应消息
     * @param chatRespPrompt 响应提示
     */
    public static void pushGroupMsgStatusWithPrompt(Activity ac, final WebView webView, final YChatMsg received,
                                                     final String message, final String chatRespPrompt) {
        final Map<String, Object> map = new HashMap<>();

        if (!TextUtils.isEmpty(message)) {
            received.setStatus("2");
            map.put("message", message);
        }

        map.put("session_id", received.getSession_id());
        map.put("id", String.valueOf(received.getId()));
        map.put("msg_type", received.getMsg_type());
        map.put("status", received.getStatus());

        SendImgVideoEntity sendImgVideoEntity = JSON.parseObject(received.getContent(), SendImgVideoEntity.class);
        map.put("convertState", sendImgVideoEntity.getConvertState() + "");

        if (!TextUtils.isEmpty(chatRespPrompt)) {
            map.put("chat_resp_prompt", chatRespPrompt);
        }

        if (received.getFileCategory() == 2) {
            map.put("fileCategory", received.getFileCategory() + "");
            map.put("thumbUrl", sendImgVideoEntity.getThumbUrl());
        }

        if ("chat_file".equals(received.getMsg_type())) {
            map.put("fileSize", sendImgVideoEntity.getFileSize());
        }

        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String localTrim = ChatJsCaller.escapeJs(JSON.toJSONString(map));
                    com.ljy.devring.e.e.b("固定群聊：响应结果界面：" + localTrim);
                    String url = "javascript:appNews.changeGroupMsgStatus('" + localTrim + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 推送群禁言状态到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param status 状态
     * @param session_id 会话ID
     */
    public static void pushGroupForbiddenStatus(Activity ac, final WebView webView,
                                                 final String status, final String session_id) {
        final Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("session_id", session_id);

        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String trim = ChatJsCaller.escapeJs(JSON.toJSONString(map));
                    com.ljy.devring.e.e.b("禁言：响应结果界面：" + trim);
                    String url = "javascript:appNews.groupStatusByApp('" + trim + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }
}
