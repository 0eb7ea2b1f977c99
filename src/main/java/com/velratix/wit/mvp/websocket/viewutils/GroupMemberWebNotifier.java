package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/**
 * 群成员信息WebView通知工具类
 * 负责群成员信息更新的WebView界面通知
 */
public class GroupMemberWebNotifier {

    /**
     * 推送群成员信息更新到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param jsonString JSON字符串格式的用户信息
     */
    public static void updateGroupMemberInfo(Activity ac, final WebView webView, final String jsonString) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    com.ljy.devring.e.e.b("更新群成员信息：" + jsonString);
                    String url = "javascript:appNews.updateUserInfomation('" + ChatJsCaller.escapeJs(jsonString) + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }
}
