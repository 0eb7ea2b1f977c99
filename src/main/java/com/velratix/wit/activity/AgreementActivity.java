/*
 * Shows the page named by the "url" extra in a web view with a title and progress bar, and closes
 * on either back control. In initLayout, a stored cookie, when present, is copied into the web
 * cookie store for the API host.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.view.progress.WebProgressBarView;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.velratix.wit.view.x5webview.WebViewChromeClient;
import com.velratix.wit.view.x5webview.X5WebView;

public class AgreementActivity extends BaseNotEventBusRootActivity implements View.OnClickListener {
    //控件
    private X5WebView webView;
    private TextView titleView;
    private WebProgressBarView progressBar;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_agreement);

        //刷新存储cookie
        String cookie = CookieUtils.loadCookie();
        // An empty stored cookie leaves the web cookie store untouched.
        if (!TextUtils.isEmpty(cookie)) {
            CookieUtils.refreshCookies(this, UrlConfig.getApiHost(), cookie);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        webView = this.findViewById(R.id.webview);
        titleView = this.findViewById(R.id.titleTv);
        progressBar = this.findViewById(R.id.progressBar);
        //click listener
        this.findViewById(R.id.backBtn).setOnClickListener(this::onClick);
        this.findViewById(R.id.backRL).setOnClickListener(this::onClick);
        webView.setWebViewClient(new CustomWebViewClient(this));
        // The chrome client receives the title view and progress bar, so the page title and load
        // progress are shown through it.
        webView.setWebChromeClient(new WebViewChromeClient(titleView, progressBar));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Both back controls share this branch and simply finish the activity.
        switch (v.getId()) {
            case R.id.backBtn: //返回
            case R.id.backRL: //返回
                finish(); // 返回上一个页面
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops loading and detaches the children and the client before destroy, then
        // drops the reference. The finally block makes super.onDestroy run even if any step
        // throws.
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearFormData();
                webView.stopLoading();
                //移除WebView所有的子View再destroy WebView释放内存
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
            // 回收所有View
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }
}
