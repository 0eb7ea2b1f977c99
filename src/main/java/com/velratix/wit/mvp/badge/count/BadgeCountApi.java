/*
 * Sends the badge-count request through the ApiService interface. It passes the full IM URL built
 * from a fixed path, the current request cookie and the caller's form fields, and returns the
 * resulting Observable without a type parameter.
 */
package com.velratix.wit.mvp.badge.count;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;

public class BadgeCountApi {

    public Observable selectCount(@FieldMap Map<String, String> map) {
        return DevRing.h().a(ApiService.class)
                .selectBadgeCount(UrlConfig.toImUrl("/intfapp/yuseraccountbadge/selectcount.do"), CookieUtils.getRequestCookie(), map);
    }
}
