/*
 * Runs password login, third-party login and account switching for a LoginView. login encrypts the
 * parameters with an RSA public key and sends them through AccountApi. It then Base64-decodes and
 * decrypts the reply into a LoginResultEntity. changeUser posts a switch request. On success, both
 * paths pass the response headers to saveCookies, which stores the Set-Cookie pairs through
 * CookieUtils for the API host, and then report to the view.
 */
package com.velratix.wit.mvp.account.presenter;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.LoginObjectEntity;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.account.api.AccountApi;
import com.velratix.wit.mvp.account.view.LoginView;
import com.velratix.wit.mvp.badge.aes.RsaCipher;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * 登录处理器
 */

public class LoginPresenter {
    private Activity activity;
    private LoginView view;
    private AccountApi accountApi;

    public LoginPresenter(Activity activity, LoginView view, AccountApi accountApi) {
        this.activity = activity;
        this.view = view;
        this.accountApi = accountApi;
    }


    /**
     * params is serialized to JSON once. Type "login" selects password login, and any other value
     * is used as the third-party path segment.
     */
    public void login(JSONObject params, String type) {
        e.b("进入登录接口");
        a_2<Response<LoginObjectEntity>> callback = new a_2<Response<LoginObjectEntity>>() {

            @Override
            public void a(Response<LoginObjectEntity> response) {
                Headers headers = response.headers();
                e.b("登录");
                // Non-2xx responses are reported to the view as a login error.
                if (response.isSuccessful()) {
                    // A 2xx body without jsontxt carries only a message, which is passed to
                    // com.ljy.devring.e.b.b.a before the view gets onLoginError.
                    if (response.body().getJsontxt() != null) {
                        try {
                            String jsontxt = response.body().getJsontxt();
                            e.b("登录后解密前的数据： " + jsontxt);

                            // 公钥解密
                            byte[] after = RsaCipher.decryptWithPublicKey(Base64.decode(jsontxt.getBytes(), Base64.NO_WRAP),
                                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiajXWGZ41Poc2jgBixm7Lhy4t4NXKeD0QYvX5wdtTP08eDBQ9f3ThPvNmdQQZNwyfr6BUsqRiYWX2nS9lPz6UmF2fQ5UgQXpWQmPgd74oyfC0zY6Xddh0TopR9ashhz1cd3vyDvrDwX5Tn8J0kV8U4fmC0FMNX9aRpagZxdUP8aKYslLQRST/0+0szaRogH6c1sin/cj5G5qym19fXw7SKc00hoMA8NkN2YScACL3gbNj5qNhJ2o77FptOznwpmG/TtSC0vokVX0zVJ1pAgMIaeOIGkKn+9e73E8dl8iu7oW9uAlCh+fcoqFcomVGqXeliJOMuNV6PNbze+z8xdOHQIDAQAB");
                            String afterjson = new String(after, "UTF-8");
                            e.b("登录后解密后的数据:" + afterjson);

                            LoginResultEntity resultEntity = JSON.parseObject(afterjson, LoginResultEntity.class);
                            // The message comes from the outer response body, because the
                            // decrypted JSON is parsed into a separate entity.
                            resultEntity.setMessage(response.body().getMessage());
                            saveCookies(headers);
                            view.onLoginSucceed(resultEntity);
                        } catch (Exception e) {
                            com.ljy.devring.e.b.b.a("登录后解密失败： " + e.getMessage());
                        }

                    } else {
                        com.ljy.devring.e.b.b.a(response.body().getMessage());
                        view.onLoginError();
                    }
                } else {
                    view.onLoginError();
                }
            }

            @Override
            public void a(HttpThrowable error) {
                view.onLoginError();
            }
        };

        // paramstr stays plain JSON. The alipay branch reuses it unencrypted, while every other
        // branch sends enparamstr.
        String paramstr = JSON.toJSONString(params);
        e.b("登录前加密前的数据");

        String enparamstr = "";
        // 公钥加密
        try {
            enparamstr = RsaCipher.encryptWithPublicKey(paramstr.getBytes(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiajXWGZ41Poc2jgBixm7Lhy4t4NXKeD0QYvX5wdtTP08eDBQ9f3ThPvNmdQQZNwyfr6BUsqRiYWX2nS9lPz6UmF2fQ5UgQXpWQmPgd74oyfC0zY6Xddh0TopR9ashhz1cd3vyDvrDwX5Tn8J0kV8U4fmC0FMNX9aRpagZxdUP8aKYslLQRST/0+0szaRogH6c1sin/cj5G5qym19fXw7SKc00hoMA8NkN2YScACL3gbNj5qNhJ2o77FptOznwpmG/TtSC0vokVX0zVJ1pAgMIaeOIGkKn+9e73E8dl8iu7oW9uAlCh+fcoqFcomVGqXeliJOMuNV6PNbze+z8xdOHQIDAQAB");
            e.b("登录前加密后数据： " + enparamstr);
        } catch (Exception e) {
            com.ljy.devring.e.b.b.a("加密登录失败： " + e.getMessage());
        }
        if ("login".equals(type)) {
            DevRing.h().a(accountApi.login(enparamstr, "1"), callback, f.a(activity, ActivityEvent.DESTROY));
        } else {
            // For example, type "x" gives the path /auth/thirdparty/callback/x.do, which
            // UrlConfig.toApiUrl turns into the full URL.
            String url = UrlConfig.toApiUrl("/auth/thirdparty/callback/" + type + ".do");

            if ("alipay".equals(type)) {
                // The plain parameters are re-parsed into a Map<String, String> and sent as form
                // fields, with an empty jsontxt.
                Map map = JSONObject.parseObject(JSON.parseObject(paramstr).toJSONString(), new TypeReference<Map<String, String>>() {
                });
                DevRing.h().a(accountApi.loginWithFields(url, map, ""), callback, f.a(activity, ActivityEvent.DESTROY));
            } else {
                // Other third-party types send the encrypted string with an empty field map.
                DevRing.h().a(accountApi.loginWithFields(url, new HashMap<>(), enparamstr), callback, f.a(activity, ActivityEvent.DESTROY));
            }

        }

    }

    /**
     * Switches to the account changeUserId, which is posted as ruid along with method=post and
     * return=ajax.
     */
    public void changeUser(String changeUserId) {

        Map<String, String> fields = new HashMap<>();
        fields.put("ruid", changeUserId);
        fields.put("method", "post");
        fields.put("return", "ajax");

        a_2<Response<LoginResultEntity>> callback = new a_2<Response<LoginResultEntity>>() {

            @Override
            public void a(Response<LoginResultEntity> response) {
                Headers headers = response.headers();
                e.b("切换账号");
                if (response.isSuccessful()) {
                    // Cookies are stored only when the body's statusCode is 200. The view is still
                    // notified for every 2xx response, so it receives bodies with any statusCode.
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        saveCookies(headers);
                    }
                    view.onChangeUserSucceed(response.body());
                }
            }

            @Override
            public void a(HttpThrowable error) {
                com.ljy.devring.e.b.b.a(error.message);
                e.d("getChangeUser:" + error.message);
            }
        };
        DevRing.h().a(accountApi.switchAccount(fields), callback, f.a(activity, ActivityEvent.DESTROY));

    }

    /**
     * Keeps the name=value part of each header whose name matches Set-Cookie in any case, each
     * followed by ";". For example, "a=1; Path=/" and "b=2" give "a=1;b=2;". That string goes to
     * CookieUtils.saveCookie, and the result is set for UrlConfig.getApiHost() with the activity.
     */
    private void saveCookies(Headers headers) {

        StringBuilder cookiePairs = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            if ("Set-Cookie".equalsIgnoreCase(headers.name(i))) {
                String header = headers.value(i);
                // 只保留 name=value 部分，没有属性时取整段
                int end = header.indexOf(";");
                cookiePairs.append((end < 0 ? header : header.substring(0, end)) + ";");
            }
        }
        String cookieStr = CookieUtils.saveCookie(cookiePairs.toString());
        CookieUtils.setCookies(activity, UrlConfig.getApiHost(), cookieStr);

    }


}
