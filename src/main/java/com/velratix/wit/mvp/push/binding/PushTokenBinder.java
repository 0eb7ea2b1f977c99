/*
 * Registers the current device's push token with the server for the logged-in user. bindToken
 * picks the token that matches the ROM from PushTokens, then returns early when the account or the
 * token is blank. Otherwise it posts a form to the third-party push bind endpoint. The stored
 * activity is used only as the lifecycle argument, passed with ActivityEvent.DESTROY through f.a,
 * of the request call.
 */
package com.velratix.wit.mvp.push.binding;

import android.app.Activity;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiSecurity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.push.PushTokens;
import com.velratix.wit.util.RomUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.f;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jsoup.internal.StringUtil;

import retrofit2.Response;

public class PushTokenBinder {

    private Activity activity;

    public PushTokenBinder(Activity activity) {
        this.activity = activity;
    }


    public void bindToken(){
        // The checks run in order and the first match wins. Any ROM that is not Xiaomi, Huawei,
        // Oppo or vivo falls through to the Meizu token.
        String token = "";
        if (RomUtils.isXiaomi()) {
            token = PushTokens.getXiaomiToken();
        } else if (RomUtils.isHuawei()) {
            token = PushTokens.getHuaweiToken();
        } else if (RomUtils.isOppo()) {
            token = PushTokens.getOppoToken();
        }else if (RomUtils.isVivo()) {
            token = PushTokens.getVivoRegId();
        }else {
            token = PushTokens.getMeizuToken();
        }

        // jsoup's isBlank treats null, empty and whitespace-only strings as blank. A user who is
        // not logged in, or a token that has not arrived yet, ends the call with no request and no
        // log.
        if(StringUtil.isBlank(CookieUtils.getUserAccount())||StringUtil.isBlank(token)){
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        e.b("第三方推送token:"+token);

        // The server learns which vendor the token belongs to from the ROM name, not from which
        // field supplied it.
        params.put("bindtype", RomUtils.getRomName());
        params.put("useraccount_id", CookieUtils.getUserAccount());
        params.put("account_id", CookieUtils.getAccount());

        a_2<Response<ResponseBody>> callback = new a_2<Response<ResponseBody>>() {

            @Override
            public void a(Response<ResponseBody> value) {
                e.b("推送服务绑定token成功: " + value.isSuccessful());

            }

            @Override
            public void a(HttpThrowable throwable) {
                e.d("推送服务绑定token失败:" + throwable.message);
            }
        };

        // The post goes to the IM URL built by UrlConfig.toImUrl, with params passed through
        // ApiSecurity.addCommonParams(true, ...). Both outcomes are only reported through e.b or
        // e.d, and nothing retries.
        DevRing.h().a(

                DevRing.h().a(ApiService.class)
                        .post(
                                UrlConfig.toImUrl("/intfapp/apppush/thirdpartypushbind.do"),

                                ApiSecurity.addCommonParams(true, params)

                        ),

                callback,
                f.a(activity, ActivityEvent.DESTROY)
        );
    }

}
