/*
 * Sends the logout request and reports the outcome through a DialogCallback. A 2xx response gives
 * onConfirm(true), and any other status or an HttpThrowable gives onConfirm(false).
 */
package com.velratix.wit.mvp.account.presenter;

import android.app.Activity;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.mvp.account.api.LogoutApi;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LogoutPresenter {
    private Activity activity;
    private LogoutApi logoutApi;

    public LogoutPresenter(Activity activity, LogoutApi logoutApi) {
        this.activity = activity;
        this.logoutApi = logoutApi;
    }


    /**
     * 退出登录
     */
    public void logout(DialogCallback callback) {
        // The handler is typed for Response<ResponseBody>, but its success override takes a raw
        // Response, matching the untyped Observable from LogoutApi.logout.
        a_2<Response<ResponseBody>> callbackLogout = new a_2<Response<ResponseBody>>() {

            @Override
            public void a(Response response) {
                Boolean result = response.isSuccessful();
                e.b("result:" + result);
                if (result) {
                    callback.onConfirm(true);
                } else {
                    callback.onConfirm(false);
                }

            }


            @Override
            public void a(HttpThrowable throwable) {
                e.d("退出登录异常：" + throwable.getMessage());
                callback.onConfirm(false);

            }
        };

        // The request is issued with the activity and ActivityEvent.DESTROY, the same pairing
        // LoginPresenter uses.
        DevRing.h().a(logoutApi.logout(), callbackLogout, f.a(activity, ActivityEvent.DESTROY));

    }
}
