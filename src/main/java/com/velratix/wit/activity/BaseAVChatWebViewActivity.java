/*
 * Replaces the activity's intent on each onNewIntent, so later getIntent calls see the latest
 * extras.
 */
package com.velratix.wit.activity;

import android.content.Intent;

public class BaseAVChatWebViewActivity extends BaseImageWebViewActivity{

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //为了获取最新传递的intent值
        setIntent(intent);
    }
}
