/*
 * Base activity that owns the X5 WebView and the common views, connects the page to native code,
 * and tears the WebView down on destroy. initView finds the views, installs CustomWebViewClient
 * with this activity as its callback, and registers the activity under both "android" and "app".
 * Because of that, JavascriptInterface methods here and in subclasses can be called from the page.
 * The page-start and page-finish hooks are empty so subclasses can override them, and
 * onLoadingFinished lets the page report route changes through the same start hook.
 */
package com.velratix.wit.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.callback.WebViewCallback;
import com.velratix.wit.entity.EventMsgEntity;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.view.dialog.ActivityLoading;
import com.velratix.wit.view.progress.WebProgressBarView;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.velratix.wit.view.x5webview.X5WebView;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWebViewActivity extends BaseEventBusRootActivity implements WebViewCallback {

    /**
     * Null when the layout has no web_view; loadUrl and goBackOnUi do not check for that.
     */
    protected X5WebView webView;
    protected ActivityLoading loadingView;
    protected TextView titleView;
    protected WebProgressBarView progressBar;
    protected View groupLayout;
    protected View addLayout;

    /**
     * 接收事件
     *
     * @param eventData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(EventMsgEntity eventData) {
        e.b("onGetEvent接收信息");

    }


    @Override
    protected void initView() {
        super.initView();

        loadingView = this.findViewById(R.id.dialog_activity);
        webView = this.findViewById(R.id.web_view);
        titleView = this.findViewById(R.id.titleTv);
        progressBar = this.findViewById(R.id.progressBar);
        addLayout = this.findViewById(R.id.addLL);
        groupLayout = this.findViewById(R.id.groupLL);
        // The client and bridges are installed only when the layout contains a web view.
        if (null != webView) {
            //添加client对象
            webView.setWebViewClient(new CustomWebViewClient(this, this));
            //让JS获取Android的方法
            webView.addJavascriptInterface(this, "android");
            //让JS获取Android的方法
            webView.addJavascriptInterface(this, "app");
        }
    }

    @Override
    public void onWebViewPageStarted(WebView webView, String url) {

    }

    @Override
    public void onWebViewPageFinished(WebView webView, String url) {

    }

    @JavascriptInterface
    public void onLoadingFinished(String url) {
        e.b("路由加载完成： onLoadingFinished: " + url);
        runOnUiThread(() -> {
            // A route change in the page is treated like a page start, so subclass hooks such as
            // the voice activity's pause also run for it.
            onWebViewPageStarted(webView, url);
            FaceEntityUtils.callGainHref(webView);
        });
    }

    protected void loadUrl(final String url) {
        // Posting to the UI thread lets callers on other threads, such as the JS bridge, load
        // URLs.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }


    protected void goBackOnUi() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.goBack();
            }
        });

    }

    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        try {
            if (null != webView) {
                webView.clearHistory();
                webView.clearFormData();
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                // Removing both clients stops callbacks from reaching the activity after teardown.
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);

                //先remove掉所有view，再执行destroy()方法
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
                webView.destroy();
                //手动置null
                webView = null;
            }
        } catch (Throwable e) {
            // Any Throwable during teardown is printed, and the finally block still calls
            // super.onDestroy.
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

}
