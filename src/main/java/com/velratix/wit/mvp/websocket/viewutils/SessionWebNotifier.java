package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.velratix.wit.db.YChatMsgSession;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话相关WebView通知工具类
 * 负责所有会话列表相关的WebView界面更新操作
 */
public class SessionWebNotifier {

    /**
     * 更新单个会话的WebView界面
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param session 会话实体
     */
    public static void updateSession(Activity ac, final WebView webView, YChatMsgSession session) {
        if (session == null || webView == null) {
            String error_msg = "更新出错";
            if (webView == null) {
                error_msg = "更新出错webView == null";
                com.ljy.devring.e.e.d(error_msg);
            } else if (session == null) {
                error_msg = "更新出错yChatMsgSession == null";
                com.ljy.devring.e.e.d(error_msg);
            }
            return;
        }

        final List<YChatMsgSession> list = new ArrayList<>();
        String localTrim = "";
        if (!TextUtils.isEmpty(session.getName())) {
            list.add(session);
            localTrim = ChatJsCaller.escapeJs(JSONArray.toJSONString(list));
            addSessionDiv(ac, webView, localTrim);
        }
        com.ljy.devring.e.e.b("接受消息更新会话：" + localTrim);
    }

    /**
     * 添加会话DIV到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param json 会话数据JSON字符串
     */
    public static void addSessionDiv(Activity ac, final WebView webView, final String json) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String url = "javascript:appNews.createNewBTDiv('" + json + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 更新总未读数到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param totalUnread 总未读数
     */
    public static void updateUnreadCount(Activity ac, final WebView webView, final int totalUnread) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String url = "javascript:globalFn.updateCount('" + totalUnread + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }
}
