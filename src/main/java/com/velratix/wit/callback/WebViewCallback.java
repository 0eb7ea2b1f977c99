package com.velratix.wit.callback;

import com.tencent.smtt.sdk.WebView;

/**
 * Listener notified when a web view page starts and finishes loading.
 */
public interface WebViewCallback {

    void onWebViewPageStarted(WebView view, String url);

    void onWebViewPageFinished(WebView view, String url);
}
