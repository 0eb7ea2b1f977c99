/*
 * Builds the request that checks a file URL while sending the session cookie and the API host as
 * Referer.
 */
package com.velratix.wit.mvp.image.request;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;

import io.reactivex.Observable;

/**
 * 网页请求
 */
public class FileCodeRequest {

    /**
     * Sends the stored login cookie, as DownloadRequest does, so the server knows the session.
     */
    public Observable checkFileCode(String url){
        // Argument order differs from downloadWithCookie: the url comes first, then the cookie,
        // then the host.
        return com.ljy.devring.a_2.h().a(ApiService.class)
                .checkFileCode(url,CookieUtils.getRequestCookie(), UrlConfig.getApiHost());
    }

}
