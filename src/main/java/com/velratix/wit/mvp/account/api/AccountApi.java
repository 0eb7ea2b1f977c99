/*
 * Wraps ApiService calls for login, the third-party login callback and account switching. Each
 * call attaches a cookie read from CookieUtils and returns the Retrofit response as an RxJava
 * Observable for the caller to subscribe to. The two login calls send CookieUtils.getWebCookie().
 */
package com.velratix.wit.mvp.account.api;

import com.velratix.wit.entity.LoginObjectEntity;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;

public class AccountApi {

    /**
     * 登录接口
     */

    public Observable<Response<LoginObjectEntity>> login(String jsontxt, String encrtype) {
        return DevRing.h().a(ApiService.class).login(CookieUtils.getWebCookie(), jsontxt, encrtype);
    }

    /**
     * 第三方登录回调接口
     */

    public Observable<Response<LoginObjectEntity>> loginWithFields(String url, Map<String, String> field, String jsontxt) {
        return DevRing.h().a(ApiService.class).thirdPartyLogin(url, CookieUtils.getWebCookie(), field, jsontxt);
    }

    public Observable<Response<LoginResultEntity>> switchAccount(@FieldMap Map<String, String> fields) {
        e.b("消息切换账号");
        // Sends getRequestCookie, not the web cookie that the login calls send.
        return DevRing.h().a(ApiService.class).switchAccount(CookieUtils.getRequestCookie(), fields);
    }


}
