package com.velratix.wit.mvp.websocket.model;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.CipherMsgEntity;
import com.velratix.wit.mvp.ApiService;
import com.ljy.devring.DevRing;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 获取联系人、群组等资料（listtargetinfo）
 */
public class TargetInfoModel {
    public static final String PATH = "/intfapp/appmessages/listtargetinfo.do";

    public Observable<CipherMsgEntity> listTargetInfo(Map<String, String> params) {
        return DevRing.h().a(ApiService.class).listTargetInfo(UrlConfig.toImUrl(PATH), params);
    }
}
