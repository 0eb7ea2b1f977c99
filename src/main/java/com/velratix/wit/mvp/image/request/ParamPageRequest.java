package com.velratix.wit.mvp.image.request;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;

import io.reactivex.Observable;

/**
 * 网页请求
 */
public class ParamPageRequest {

    /**
     * Unlike PageRequest, sends one value read from the live cookie store for the API host, not
     * the whole stored cookie string.
     */
    public Observable fetchPageWithSession(String url){
        return com.ljy.devring.a_2.h().a(ApiService.class)
                .checkFileCode(url,CookieUtils.getCookieValue(url), UrlConfig.getApiHost());
    }

}
