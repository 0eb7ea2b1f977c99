/*
 * Static entry points for this message scheme. decryptMessage builds a MessageDecryptor for one
 * message and delegates to its signature check and decryption, so a bad key length, signature or
 * payload surfaces as the AesException those steps throw. generateNonce returns six random
 * characters drawn from letters and digits.
 */
package com.velratix.wit.mvp.badge.aes;

import java.util.Random;

public class MsgCrypt {
    /**
     * 解密数据
     *
     * @param token        自己配置的token
     * @param appid        appid
     * @param aesKey       自己配置的aesKey
     * @param msgSignature 通过验证发送来数据的获签名
     * @param timeStamp    通过验证发送来数据的时间戳
     * @param nonce        通过验证发送来数据的随机数
     * @param msg          发送来的解密数据
     * @return 解密后的数据
     */
    public static String decryptMessage(String token, String appid, String aesKey, String msgSignature, String timeStamp, String nonce, String msg) throws AesException {
        MessageDecryptor decryptor = new MessageDecryptor(token, appid, aesKey);
        return decryptor.verifySignatureAndDecrypt(msgSignature, timeStamp, nonce, msg);
    }


    /**
     * Each character is picked uniformly from the 62-character alphabet using a fresh Random. A
     * length of 0 yields an empty string.
     */
    private static String randomString(int length) {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            buffer.append(base.charAt(random.nextInt(base.length())));
        }
        return buffer.toString();
    }

    public static String generateNonce() {
        return randomString(6);
    }
}
