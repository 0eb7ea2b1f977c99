/*
 * Adds shared parameters and a signature to outgoing requests, and unwraps server replies,
 * decrypting them only when encryption is enabled. Both methods read the same static configuration
 * fields.
 */
package com.velratix.wit.mvp;

import com.velratix.wit.entity.CipherMsgEntity;
import com.velratix.wit.mvp.badge.aes.AesException;
import com.velratix.wit.mvp.badge.aes.MsgCrypt;
import com.velratix.wit.mvp.badge.aes.SignatureUtils;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.e.e;

import java.util.Map;

/**
 * 封装Api的配置参数
 */

public class ApiSecurity {
    /**
     * Static configuration shared by both methods; encryptEnabled decides whether an "aes" entry
     * is added and whether replies are decrypted.
     */
    private static String appId = "";
    private static String aesKey = "";
    private static String aesToken = "";
    private static Boolean encryptEnabled = false;

    /**
     * 向请求参数中加入公共参数
     * sessionId 会话ID
     * appid 应用程序ID
     * timestamp 时间戳
     * nonce,随机字符串
     * signature 签名
     * aes 未开启加密时为空
     *
     */
    public static Map<String, String> addCommonParams(Boolean encrypt, Map<String, String> map) {

        String sessionId = CookieUtils.getSessionId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = MsgCrypt.generateNonce();
        String signature = "";

        try {
            // The timestamp and nonce are created first, so the values signed are the values sent;
            // if signing throws, the stack trace is printed and signature keeps its initial value.
            signature = SignatureUtils.sha1Signature(appId, aesKey, timestamp, nonce, ""); // 生成签名
        } catch (AesException e) {
            e.printStackTrace();
        }

        // The caller's map is filled in place and the same map is returned.
        map.put("sessionId", sessionId);
        map.put("appid", appId);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("signature", signature);
        if (!encryptEnabled) {
            map.put("aes", "");
        }
        return map;

    }

    public static String decryptMessage(CipherMsgEntity msgInfo ){
        String json = "";
        try {
            // Only status "0" yields text; any other status, and any exception including one from
            // a null msgInfo, gives null.
            if("0".equals(msgInfo.getStatus())){
                json = msgInfo.getJsontxt();
                if (encryptEnabled) {// 仅当加密后才能调用
                    json = MsgCrypt.decryptMessage(appId, aesKey, aesToken, msgInfo.getSignature(), msgInfo.getTimestamp(), msgInfo.getNonce(), msgInfo.getJsontxt());
                }
                return json;
            }

        }catch (Exception ex){
            e.d(""+ex.getMessage());
            return null;
        }
        return null;
    }
}
