/*
 * Applies one fixed set of WebSettings in both constructors, so a view created in code and one
 * inflated from XML are configured the same way.
 */
package com.velratix.wit.view.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 WebView, with the settings the H5 pages need.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Text zoom is fixed at 100 percent, so the system font-size setting does not rescale page
        // text.
        settings.setTextZoom(100);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // A wide viewport plus overview mode let a page's viewport meta tag set its width and fit
        // the page to the screen when it loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
