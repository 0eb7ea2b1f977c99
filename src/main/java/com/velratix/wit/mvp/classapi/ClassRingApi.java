/*
 * Builds the class-ring creation request from ApiService, sending the request cookie from
 * CookieUtils with the caller's field map unchanged.
 */
package com.velratix.wit.mvp.classapi;

import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import io.reactivex.Observable;

import java.util.Map;

public class ClassRingApi {

    public Observable createClassRing(Map<String, String> informs) {
        return DevRing.h().a(ApiService.class).createClassRing(CookieUtils.getRequestCookie(), informs);
    }

}
