/*
 * Shows a scanned result either as a web page or as text that can be copied. initLayout reads
 * "value" and refreshes saved cookies for the API host, and initView then picks the web view or
 * the text panel. The back key, both back controls and the script-callable back all use
 * goBackOrFinish, which steps back through web history before closing. webView, titleView and
 * progressBar are inherited from BasePayWebViewActivity.
 */
package com.velratix.wit.activity;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.view.x5webview.WebViewChromeClient;
import com.ljy.devring.e.e;
import com.ljy.devring.e.b.b;

public class ScanResultActivity extends BasePayWebViewActivity implements View.OnClickListener {
    private View closeButton;
    private View contentLayout;
    private TextView contentText;
    /**
     * 扫描结果内容
     */
    private String value;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_scan_result);
        value = getIntent().getStringExtra("value");
        String cookies = CookieUtils.loadCookie();
        if (!TextUtils.isEmpty(cookies)) {
            // This runs before initView calls loadUrl, so the first page request already carries
            // the cookies.
            CookieUtils.refreshCookies(this, UrlConfig.getApiHost(), cookies);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.backBtn).setOnClickListener(this::onClick);
        findViewById(R.id.backRL).setOnClickListener(this::onClick);
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this::onClick);
        findViewById(R.id.copyTv).setOnClickListener(this::onClick);
        contentText = findViewById(R.id.contentTv);
        contentLayout = findViewById(R.id.contentLL);
        webView.setWebChromeClient(new WebViewChromeClient(titleView, progressBar));
        // Substring test: any value containing "http" anywhere, not only at the start, is loaded
        // as a URL.
        if (value.indexOf("http") > -1) {
            webView.loadUrl(value);
            webView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            contentText.setText(value);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
            case R.id.backRL:
                // Both back controls use the history-aware path, while closeBtn exits at once.
                goBackOrFinish();
                break;
            case R.id.closeBtn:
                finish();
                break;

            case R.id.copyTv:
                // The copied text is whatever contentTv shows, which in the text branch is the
                // scan value.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(contentText.getText());
                b.a("复制成功!");
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void back() {
        e.b("关闭：" + "back");
        // Methods marked JavascriptInterface are called off the main thread, so the WebView work
        // is posted to the UI thread.
        runOnUiThread(this::goBackOrFinish);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            e.b(webView.getUrl());
            goBackOrFinish();
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            // After the user has stepped back within the page, the close button appears so they
            // can leave with one tap.
            closeButton.setVisibility(View.VISIBLE);
            webView.goBack();
        } else {
            finish();
        }
    }
}
