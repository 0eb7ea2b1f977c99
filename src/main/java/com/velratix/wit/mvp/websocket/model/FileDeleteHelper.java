package com.velratix.wit.mvp.websocket.model;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.DeleteFileEntity;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 删除已上传的聊天文件
 */
public class FileDeleteHelper {

    public Observable<DeleteFileEntity> deleteFile(Map<String, String> params) {
        return DevRing.h().a(ApiService.class).deleteFile(UrlConfig.toImUrl("/intfapp/appmessages/deletefile.do"), CookieUtils.getRequestCookie(), params);
    }
}
