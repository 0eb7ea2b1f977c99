/*
 * Callbacks a login screen receives when a login succeeds or fails, and when an account switch
 * succeeds.
 */
package com.velratix.wit.mvp.account.view;

import com.velratix.wit.entity.LoginResultEntity;

public interface LoginView {
    void onLoginSucceed(LoginResultEntity loginResultEntity);

    void onLoginError();

    void onChangeUserSucceed(LoginResultEntity loginResultEntity);
}
