/*
 * Builds the streamed download request for a URL, with the session cookie and a Referer header
 * attached.
 */
package com.velratix.wit.mvp.image.request;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;

import io.reactivex.Observable;

/**
 * 网页请求
 */
public class DownloadRequest {

    /**
     * Sends the stored login cookie from getRequestCookie (the preference value, else the database
     * copy), the API host and the target url.
     */
    public Observable download(String url){
        // The Observable is raw and untyped; the API host is sent as the Referer header.
        return com.ljy.devring.a_2.h().a(ApiService.class).downloadWithCookie(CookieUtils.getRequestCookie(), UrlConfig.getApiHost(),url);
    }

}
