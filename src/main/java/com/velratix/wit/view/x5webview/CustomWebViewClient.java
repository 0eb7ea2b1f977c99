/*
 * Connects a Tencent SDK WebView's page and request events to the app. Page start and finish reach
 * the optional WebViewCallback and FaceEntityUtils.callGainHref. On finish it also injects the
 * image-preview and page-source scripts from WebViewUtils. Link navigation is decided by
 * WebViewUtils.handleUrl. Resource requests are answered from local cache or WebResourceUtils when
 * the URL, storage permission and the load URL stored through TheApp.PF.setLoadUrl allow it, and
 * fall back to default loading otherwise. The static clearHistoryOnNextUpdate flag is shared by
 * every instance and is cleared each time a page finishes.
 */
package com.velratix.wit.view.x5webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.velratix.wit.TheApp;
import com.velratix.wit.callback.WebViewCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.image.LocalResourceInterceptor;
import com.velratix.wit.mvp.image.WebResourceUtils;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.e.image.FileCacheUtils;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Cast to Activity in both shouldInterceptRequest overloads and in handleUrl, so it must be an
     * Activity whenever those paths run.
     */
    private Context context;
    /**
     * Null when the one-argument constructor is used; each callback checks for null before calling
     * it.
     */
    private WebViewCallback pageListener;
    /**
     * Static, so one flag serves every instance; onPageFinished resets it, so only history updates
     * before the current page finishes clear history.
     */
    public static Boolean clearHistoryOnNextUpdate = false; // Whether the history should be cleared on the next history update
    /**
     * Set by shouldOverrideUrlLoading and reset at the start of each page.
     */
    private Boolean urlRedirected = false; // Whether we received a call to override the URL loading

    public CustomWebViewClient(Context context) {
        this.context = context;
    }

    public CustomWebViewClient(Context context, WebViewCallback pageListener) {
        this.pageListener = pageListener;
        this.context = context;
    }

    /**
     * clearHistoryOnNextUpdate 为 true 时清除 WebView 的历史记录
     *
     * @param view       WebView
     * @param url        String
     * @param isReload   boolean
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // super runs first, then history is cleared while the flag is set, so no earlier entries
        // remain for back navigation.
        super.doUpdateVisitedHistory(view, url, isReload);
        if (view != null) {
            if (clearHistoryOnNextUpdate) {
                e.b("-----清除webview历史界面");
                view.clearHistory();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        e.b("--------------onPageStarted:"+view.getUrl());
        e.b("--------------onPageStarted2:"+url);
        urlRedirected = false;
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onWebViewPageStarted(view, url);
        }
        // callGainHref runs again in onPageFinished, so it fires twice per page.
        FaceEntityUtils.callGainHref(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        clearHistoryOnNextUpdate = false;
        e.b("--------------onPageFinished:"+view.getUrl());
        super.onPageFinished(view, url);

        // Both WebViewUtils calls below load javascript: URLs into the finished page before the
        // listener hears of it.
        e.b("onPageFinished：",url);

        //页面加载完毕，增加支持图片预览
        WebViewUtils.enableImagePreview(view);
        //获取页面内容信息
        WebViewUtils.fetchPageSource(view);
        if (pageListener != null) {
            pageListener.onWebViewPageFinished(view, url);
        }
        FaceEntityUtils.callGainHref(view);

        if (urlRedirected) return;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        e.b("onReceivedError");
        // From API 23 the request overload below reports failures, so this one stops here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        e.b("网络异常："+view.getUrl());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        e.b("onReceivedError2");
        // Only a failing main document gets the network-error message; failed images and scripts
        // stop after the first message.
        if (request.isForMainFrame()) {
            e.b("网络异常："+view.getUrl());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String pathURL) {
        e.b("--------------shouldOverrideUrlLoading:"+view.getUrl());
        e.b("pathURL:" + pathURL);
        urlRedirected = true;

        // Tel and payment URLs reach handleUrl on either branch; the hit-test type only decides
        // whether the literal pattern check can return true early.
        if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            e.b("进行了重定向操作");
        } else {
            e.b("没有进行重定向操作");
            // For example, tel:123 or an alipays: link from a tapped element goes straight to
            // handleUrl.
            if (pathURL.contains("tel:") || pathURL.contains("alipays:") || pathURL.contains("alipay:") || pathURL.contains("weixin://wap/pay")) {
                return WebViewUtils.handleUrl(context, view, pathURL);
            }
            if (pathURL.contains("javascritp:;")) {
                return true;
            }
        }

        // True means handleUrl consumed the URL and the WebView does not load it.
        return WebViewUtils.handleUrl(context, view, pathURL);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String pathURL) {
        WebResourceResponse response = null;
        // This overload works only below Lollipop with storage write permission; newer devices are
        // served by the WebResourceRequest overload below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return super.shouldInterceptRequest(view, pathURL);
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the activity's UI thread and stores the view's current URL for the
                // /appmessages/ and login checks.
                String url = view.getUrl();
                TheApp.PF.setLoadUrl(url);
            }
        });
        // Cache lookup covers /uimages/ requests, and every request while the stored load URL is
        // under /appmessages/.
        if (pathURL.contains("/uimages/") || TheApp.PF.getLoadUrl().contains("/appmessages/")) {
            // 检查请求路径是否在本地是否存在
            if (FileCacheUtils.isCached(pathURL)) {
                e.b("获取url shouldInterceptRequest：imgPath="+pathURL);
                // Files already under device storage go to WebResourceUtils, other cached URLs to
                // LocalResourceInterceptor; a null from either falls back to default loading.
                if (pathURL.contains("/storage/emulated/0/")) {
                    response = WebResourceUtils.createResponse(pathURL, UrlConfig.getApiHost());
                } else {
                    response = LocalResourceInterceptor.interceptRequest(pathURL);
                }
                if (response == null) {
                    return super.shouldInterceptRequest(view, pathURL);
                }
                return response;
            }
        }
        // Outside login pages every other request is offered to WebResourceUtils with the API
        // host.
        if (!TheApp.PF.getLoadUrl().contains("login")) {
            response = WebResourceUtils.createResponse(pathURL, UrlConfig.getApiHost());
        }

        if (response == null) {
            return super.shouldInterceptRequest(view, pathURL);
        }
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        // Same rules as the String overload, for Lollipop and later with storage write permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return super.shouldInterceptRequest(view, request);
        }
        Uri uri = request.getUrl();
        String path =  uri.getPath();
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = view.getUrl();
                TheApp.PF.setLoadUrl(url);
            }
        });
        if (path.contains("/uimages/") || TheApp.PF.getLoadUrl().contains("/appmessages/")) {
            // 检查请求路径是否在本地是否存在
            if (FileCacheUtils.isCached(path)) {
                if (path.contains("/storage/emulated/0/")) {
                    response = WebResourceUtils.createResponse(path, UrlConfig.getApiHost());
                    if (response == null) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    return response;
                }
                response = LocalResourceInterceptor.interceptRequest(path);
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                return response;
            }
        }
        // createResponse receives just the path here, where the String overload passes the full
        // URL.
        if (!TheApp.PF.getLoadUrl().contains("login")) {
            response = WebResourceUtils.createResponse(path, UrlConfig.getApiHost());
        }

        if (response == null) {
            return super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    /**
     * 证书错误时取消请求，当前页面地址为空时并提示证书错误
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        e.b("执行了onReceivedSslError方法----------------------"+view.getUrl());

        // The request is always cancelled; the toast shows only when the page has no URL yet.
        if (view.getUrl() == null) {
            e.b("执行了onReceivedSslError方法");
            b.a("SSl证书错误");
        }
        // Cancel runs for every SSL error, so the failing load never proceeds past a certificate
        // error.
        handler.cancel();
    }
}
