package com.velratix.wit.mvp.classapi;

import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import io.reactivex.k;

import java.util.Map;

public class ClassRingApi {

    public k createClassRing(Map<String, String> informs) {
        return DevRing.h().a(ApiService.class).createClassRing(CookieUtils.getCookie2(), informs);
    }

}
