/*
 * Issues the logout request through ApiService with the request cookie and returns an untyped
 * Observable.
 */
package com.velratix.wit.mvp.account.api;

import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

public class LogoutApi {

    /**
     * 退出返回
     */
    public Observable logout() {
        return DevRing.h().a(ApiService.class).logout(CookieUtils.getRequestCookie());
    }


}
