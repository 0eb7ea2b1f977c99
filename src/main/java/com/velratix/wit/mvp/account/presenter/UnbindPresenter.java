/*
 * Unregisters this device's push token from the server for a user account. unbindPush gets the
 * token from the getter chosen by ROM and skips the request when the user account or token is
 * blank. Otherwise it builds form parameters, adds common parameters through ApiSecurity and posts
 * them to the IM host's unbind endpoint. The DialogCallback hears only about success.
 */
package com.velratix.wit.mvp.account.presenter;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.push.PushTokens;
import com.velratix.wit.util.RomUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 推送解绑
 */
public class UnbindPresenter {

    /**
     * The method is static, so it needs no instance, and callback may be null. On the early return
     * nothing is sent and callback is not invoked.
     */
    public static void unbindPush(String accountId, String userAccountId, DialogCallback callback) {
        String regId;
        // The first matching ROM check picks the token getter; any other ROM uses getMeizuToken.
        if (RomUtils.isXiaomi()) {
            regId = PushTokens.getXiaomiToken();
        } else if (RomUtils.isHuawei()) {
            regId = PushTokens.getHuaweiToken();
        } else if (RomUtils.isOppo()) {
            regId = PushTokens.getOppoToken();
        } else if (RomUtils.isVivo()) {
            regId = PushTokens.getVivoRegId();
        } else {
            regId = PushTokens.getMeizuToken();
        }

        // StringUtil.isBlank treats null, empty and whitespace-only strings as blank. accountId is
        // not checked here.
        if (org.jsoup.internal.StringUtil.isBlank(userAccountId) || org.jsoup.internal.StringUtil.isBlank(regId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", regId);
        // bindtype carries the ROM name.
        params.put("bindtype", RomUtils.getRomName());
        params.put("useraccount_id", userAccountId);
        params.put("account_id", accountId);

        // Non-2xx responses and HttpThrowable errors do not call the callback, so a caller waiting
        // on it gets nothing for failures.
        a_2<Response<ResponseBody>> callbackBind = new a_2<Response<ResponseBody>>() {

            @Override
            public void a(Response<ResponseBody> response) {
                Boolean result = response.isSuccessful();
                e.b("解绑token请求结果：成功or失败:" + result);
                if (result) {
                    if (callback != null) {
                        callback.onConfirm(true);
                    }
                } else {
                    e.d("解绑token失败");
                }
            }

            @Override
            public void a(HttpThrowable error) {
                e.b("解绑token请求异常:" + error.message);
            }
        };
        Observable<Response<ResponseBody>> observable = DevRing.h().a(ApiService.class).unbindPushToken(UrlConfig.toImUrl("/intfapp/apppush/thirdpartypushunbind.do"), ApiSecurity.addCommonParams(true, params));

        // The observable is issued with the tag "unbindToken" instead of an activity, since this
        // static method has none.
        DevRing.h().a(observable, callbackBind, "unbindToken");
    }

}
