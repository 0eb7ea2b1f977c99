package com.velratix.wit.mvp.websocket.viewutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.TheApp;
import com.velratix.wit.entity.FaceEntitiy;
import com.tencent.smtt.sdk.WebView;

/**
 * FaceEntity解析工具类
 * 提供当前或缓存界面实体的解析方法
 */
public class FaceEntityUtils {

    /**
     * 获取当前界面实体
     * @return 当前界面FaceEntity，解析失败返回null
     */
    public static FaceEntitiy getCurrentFaceEntity() {
        return parseFaceEntity(TheApp.PF.getInterface());
    }

    /**
     * 获取缓存界面实体
     * @return 缓存界面FaceEntity，解析失败返回null
     */
    public static FaceEntitiy getCachedFaceEntity() {
        return parseFaceEntity(TheApp.PF.getOldInterface());
    }

    /**
     * 解析FaceEntity
     * @param jsonStr JSON字符串
     * @return FaceEntity，解析失败返回null
     */
    public static FaceEntitiy parseFaceEntity(String jsonStr) {
        FaceEntitiy faceEntitiy = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                faceEntitiy = JSON.parseObject(jsonStr, FaceEntitiy.class);
            }
        } catch (Exception e) {
            com.ljy.devring.e.e.d("解析异常：" + e.getMessage());
        }
        return faceEntitiy;
    }

    /**
     * 调用WebView获取当前href
     * @param webView WebView实例
     */
    public static void callGainHref(WebView webView) {
        if (webView != null) {
            String url = "javascript:alert(globalFn.gainHref())";
            webView.loadUrl(url);
        }
    }
}
