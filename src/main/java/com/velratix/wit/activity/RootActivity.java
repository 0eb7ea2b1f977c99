/*
 * Base activity that fixes the setup order for every screen. onCreate builds the system bar
 * presenter and then calls initLayout, initView and initListener, which subclasses override.
 * Subclasses must call setContentView in initLayout, because initView looks up views.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velratix.wit.mvp.systembar.SystemBarPresenter;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.ljy.devring.e.e;

public class RootActivity extends AppCompatActivity {
    /**
     * 系统状态栏
     */
    public SystemBarPresenter systemBarPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and initialised before initLayout, so subclasses can call
        // applyStatusBarStyle from there.
        systemBarPresenter = new SystemBarPresenter(this);
        systemBarPresenter.init();
        initLayout();
        initView();
        initListener();
    }

    protected void initLayout() {

    }

    protected void initView() {

    }

    protected void initListener() {

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra("type");
            e.b("onNewIntent跳转类型： " + type);
            // For this type, the new intent replaces what getIntent returns and a static flag is
            // set on CustomWebViewClient. initListener then runs again so it can read the new
            // extras.
            if ("MainWebViewActivity".equals(type)) {
                CustomWebViewClient.clearHistoryOnNextUpdate = true;
                setIntent(intent);
                initListener();
            }
        }
    }

}
