package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

/**
 * Tab页未读数WebView通知工具类
 * 负责班级圈/群聊Tab页未读数更新的WebView界面通知
 */
public class TabUnreadWebNotifier {

    /**
     * 更新Tab页未读数到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param count 未读数
     * @param type 消息类型（classes_article=班级圈，chat_text=群聊）
     */
    public static void updateTabUnreadCount(Activity ac, final WebView webView, final int count, final String type) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    com.ljy.devring.e.e.b("更新TAB未读数：" + count);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("count", count);
                    jsonObject.put("msgType", type);
                    String url = "javascript:globalFn.updateClasscircleCount('" + jsonObject.toJSONString() + "')";
                    webView.loadUrl(url);
                }
            }
        });
    }
}
