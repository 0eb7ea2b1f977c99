package com.velratix.wit.mvp.websocket.viewutils;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/**
 * 权限检查WebView通知工具类
 * 负责权限检查结果的WebView界面通知
 */
public class PermissionWebNotifier {

    /**
     * 推送权限检查结果到WebView
     * @param ac Activity上下文
     * @param webView WebView实例
     * @param isSuccess 权限检查结果
     */
    public static void notifyPermissionResult(Activity ac, final WebView webView, final Boolean isSuccess) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String url = "javascript:checkAppResult('" + isSuccess + "')";
                    com.ljy.devring.e.e.b("权限响应界面：" + url);
                    webView.loadUrl(url);
                }
            }
        });
    }
}
