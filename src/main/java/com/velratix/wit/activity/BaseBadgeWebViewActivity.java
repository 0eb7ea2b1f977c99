/*
 * After the parent's view setup, creates a BindBadgeManager only when a stored user account is
 * non-empty.
 */
package com.velratix.wit.activity;

import android.text.TextUtils;

import com.velratix.wit.lifecycle.BindBadgeManager;
import com.velratix.wit.mvp.account.CookieUtils;

public class BaseBadgeWebViewActivity extends BasePayWebViewActivity{

    @Override
    protected void initView() {
        super.initView();

        if (!TextUtils.isEmpty(CookieUtils.getUserAccount())){
            new BindBadgeManager(this);
        }
    }

    public void onBadgeViewSucceed(String message) {

    }
}
