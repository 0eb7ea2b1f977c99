/*
 * Fetches WeChat user info by sending the access token and openid as a query map to ApiService's
 * getUserInfo, with the endpoint passed through UrlConfig.server first.
 */
package com.velratix.wit.wechat;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.a_2;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WeChatUserApi {
    public Observable requestUserInfo(String access_token, String openId){
        Map<String, String> map = new HashMap<>();

        // HashMap accepts null values, so nulls are stored unchecked.
        map.put("openid", openId);
        map.put("access_token", access_token);
        return a_2.h().a(ApiService.class).getUserInfo(UrlConfig.server("https://api.weixin.qq.com/sns/userinfo"), map);
    }
}
