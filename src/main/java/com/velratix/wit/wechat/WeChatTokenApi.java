/*
 * Trades a WeChat authorization code for an access token by sending a query map to ApiService's
 * getAccessToken, with the endpoint passed through UrlConfig.server.
 */
package com.velratix.wit.wechat;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.a_2;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WeChatTokenApi {
    public Observable requestAccessToken(String code){
        Map<String, String> map = new HashMap<>();
        // appid and secret are fixed literals, shared by every exchange.
        map.put("appid", "appid_weixin");
        map.put("secret", "app_secret_weixin");
        map.put("code", code);
        map.put("grant_type", "authorization_code");

        return a_2.h().a(ApiService.class).getAccessToken(UrlConfig.server("https://api.weixin.qq.com/sns/oauth2/access_token"),map);
    }
}
