/*
 * Holds one push token per vendor in process-wide static fields. Receivers write them (the vivo
 * receiver through setVivoRegId), and PushTokenBinder reads the one matching the ROM. The fields
 * are public, so writers can also bypass the setters. requestToken starts a Huawei token request,
 * but its handler receives only a result code and never a token.
 */
package com.velratix.wit.mvp.push;

import com.velratix.wit.mvp.push.huawei.HuaweiAgent;
import com.velratix.wit.mvp.push.huawei.agent.handler.GetTokenHandler;
import com.ljy.devring.e.e;

public class PushTokens {
    public static String getXiaomiToken() {
        return xiaomiToken;
    }

    public static void setXiaomiToken(String xiaomiToken) {
        PushTokens.xiaomiToken = xiaomiToken;
    }

    public static String getHuaweiToken() {
        return huaweiToken;
    }

    public static void setHuaweiToken(String huaweiToken) {
        PushTokens.huaweiToken = huaweiToken;
    }

    public static String getOppoToken() {
        return oppoToken;
    }

    public static void setOppoToken(String oppoToken) {
        PushTokens.oppoToken = oppoToken;
    }

    public static String getMeizuToken() {
        return meizuToken;
    }

    public static void setMeizuToken(String meizuToken) {
        PushTokens.meizuToken = meizuToken;
    }

    /**
     * Every field starts as "" rather than null, so a token not yet received counts as blank in
     * PushTokenBinder and no bind request is sent.
     */
    public static String xiaomiToken = "";
    public static String huaweiToken = "";
    public static String oppoToken   = "";
    public static String meizuToken   = "";
    public static String vivoRegId = "";

    public static void setVivoRegId(String regId){
        vivoRegId=regId;
    }

    public static String getVivoRegId(){
        return vivoRegId;
    }



    public static void requestToken(){
        e.b("get token: begin");
        // The handler below passes only the int result code to e.b. It stores nothing in this
        // class.
        HuaweiAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int code) {
                e.b("get token: end" + " code=" + code);
            }
        });
    }
}
