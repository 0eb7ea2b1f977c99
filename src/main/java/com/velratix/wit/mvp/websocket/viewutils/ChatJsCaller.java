package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.websocket.ChatMsgSender;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息JavaScript调用工具类
 * 集中管理所有与WebView JS交互的方法
 */
public class ChatJsCaller {

    /**
     * 分发聊天消息到WebView中显示
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param yChatMsg 消息实体
     * @param target_id 目标ID
     * @param target_type 目标类型
     */
    public static void dispatchChatMsg(Activity ac, WebView webView, YChatMsg yChatMsg, String target_id, String target_type) {
        dispatchChatMsgWithPresenter(ac, webView, yChatMsg, target_id, target_type, null);
    }

    /**
     * 分发聊天消息到WebView中显示（本地没有的发送者资料经 presenter 获取）
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param yChatMsg 消息实体
     * @param target_id 目标ID
     * @param target_type 目标类型
     * @param presenter 资料同步，可为 null
     */
    public static void dispatchChatMsgWithPresenter(Activity ac, WebView webView, YChatMsg yChatMsg,
                                                    String target_id, String target_type, TargetInfoPresenter presenter) {
        if (yChatMsg == null || webView == null) {
            String error_msg = "更新出错";
            if (webView == null) {
                error_msg = "更新出错webView == null";
            } else if (yChatMsg == null) {
                error_msg = "更新出错yChatMsg == null";
            }
            com.ljy.devring.e.e.d(error_msg);
            return;
        }

        List<YChatMsg> sendList = new ArrayList<>();
        sendList.add(yChatMsg);
        List<SendYChatMsgEntity> sendYChatMsgEntities = YChatMsgUtils.toSendEntities(sendList, target_type);

        String msgType = yChatMsg.getMsg_type();
        if ("template".equals(msgType) || "text".equals(msgType) || "imagetext".equals(msgType)) {
            // 模板、文本、图文消息
            pushNewSingleMsgDiv(ac, webView, sendYChatMsgEntities);
        } else {
            if (sendYChatMsgEntities.size() > 0) {
                List<SendYChatMsgEntity> finalList;
                if ("3".equals(target_type) || "5".equals(target_type)) {
                    // 目标类型为3或5时补充发送者信息
                    finalList = ChatMsgSender.fillSenderInfo(sendYChatMsgEntities, target_id, presenter);
                } else {
                    finalList = sendYChatMsgEntities;
                }
                pushNewGroupMsgDiv(ac, webView, finalList);
            }
        }
    }

    /**
     * 推送新消息到WebView（createNewGMDiv）
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param sendYChatMsgEntities 消息列表
     */
    public static void pushNewGroupMsgDiv(Activity ac, final WebView webView, final List<SendYChatMsgEntity> sendYChatMsgEntities) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String trim = JSONArray.toJSONString(sendYChatMsgEntities);
                    com.ljy.devring.e.e.b("发送界面：" + trim);
                    String localTrim = escapeJs(trim);
                    com.ljy.devring.e.e.b("新消息发送界面：" + localTrim);
                    String url = "javascript:appNews.createNewGMDiv('" + localTrim + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 推送消息到消息页面（createNewSTDiv）
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param list 消息列表
     */
    public static void pushNewSingleMsgDiv(Activity ac, final WebView webView, final List<SendYChatMsgEntity> list) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String trim = JSONArray.toJSONString(list);
                    com.ljy.devring.e.e.b("接受消息更消息页：" + trim);
                    String url = "javascript:appNews.createNewSTDiv('" + escapeJs(trim) + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 通知WebView语音播放完成
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param logTag 日志标记
     * @param data_id 语音ID
     */
    public static void finishPlayVoice(Activity ac, final WebView webView, final String logTag, final String data_id) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String command = "javascript:finishPlayVoiceByApp('" + data_id + "')";
                    com.ljy.devring.e.e.b(logTag + "发送界面：" + command);
                    webView.loadUrl(command);
                }
            }
        });
    }

    /**
     * 通知WebView超过录制时间
     * @param ac Activity上下文
     * @param webView WebView实例
     */
    public static void breakSound(Activity ac, final WebView webView) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String command = "javascript:breakSoundByApp()";
                    com.ljy.devring.e.e.b("超过录制时间响应界面：" + command);
                    webView.loadUrl(command);
                }
            }
        });
    }

    /**
     * 通知WebView准备播放语音
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param data_id 语音ID
     */
    public static void playVoice(Activity ac, final WebView webView, final String data_id) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String url = "javascript:playVoiceByApp('" + data_id + "')";
                    com.ljy.devring.e.e.b("播放语音准备：" + url);
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 更新当前用户头像（客服专用）
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param url 用户头像
     */
    public static void updateCurrentUserAvatar(Activity ac, final WebView webView, final String url) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String command = "javascript:getCurrentUserResult('" + url + "')";
                    com.ljy.devring.e.e.b("客服：更新客服头像为商家头像：" + command);
                    webView.loadUrl(command);
                }
            }
        });
    }

    /**
     * 更新会话标题
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param session_id 会话ID
     * @param title 标题
     * @param total 总数
     */
    public static void updateSessionTitle(Activity ac, final WebView webView,
                                         final String session_id, final String title, final long total) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("update_type", TextUtils.isEmpty(title) ? 1 : 0);
                jsonObject.put("session_id", session_id);
                jsonObject.put("title", title);
                jsonObject.put("total", total);
                String json = JSON.toJSONString(jsonObject);
                if (webView != null) {
                    String command = "javascript:updateTitle('" + escapeJs(json) + "')";
                    com.ljy.devring.e.e.b("更新会话标题：" + command);
                    webView.loadUrl(command);
                }
            }
        });
    }

    /**
     * 更新群聊成员数（标题为空时只更新数量）
     */
    public static void updateMemberCount(Activity ac, WebView webView, String session_id, String title, long count) {
        updateSessionTitle(ac, webView, session_id, title, count);
    }

    /**
     * 推送当前用户资料（JSON）到WebView
     */
    public static void updateCurrentUser(Activity ac, WebView webView, String json) {
        updateCurrentUserAvatar(ac, webView, escapeJs(json));
    }

    /**
     * 转义JavaScript字符串，防止特殊字符导致的注入问题
     * @param str 原始字符串
     * @return 转义后的字符串
     */
    public static String escapeJs(String str) {
        return str
                .replaceAll("\\\\", "\\\\\\\\")
                .replaceAll("'", "\\\\'")
                .replaceAll("\"", "\\\\\"");
    }
}
