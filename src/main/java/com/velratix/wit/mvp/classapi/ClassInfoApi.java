/*
 * Builds the class-info request from ApiService, sending the request cookie from CookieUtils
 * together with the caller's parameter map unchanged.
 */
package com.velratix.wit.mvp.classapi;

import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

import java.util.Map;

public class ClassInfoApi {


    public Observable fetchClassInfo(Map<String,String> map) {
        return DevRing.h().a(ApiService.class).getClassInfo(CookieUtils.getRequestCookie(), map);
    }

}
