/*
 * Verifies and unpacks an encrypted message. verifySignatureAndDecrypt first checks a SHA-1
 * signature over token, appId, timestamp, nonce and ciphertext. Only then does decrypt
 * Base64-decode and AES-CBC-decrypt the text and strip padding. It then splits the plaintext into
 * a 16-byte prefix, a 4-byte big-endian length, the payload and a trailing app id. The payload is
 * returned only when that id equals the configured appId, and each failing stage throws
 * AesException with its own code.
 */
package com.velratix.wit.mvp.badge.aes;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MessageDecryptor {
    static Charset charset = Charset.forName("utf-8");
    byte[] aesKey;
    String token;
    String appId;
    public MessageDecryptor(String token, String appId, String encodeAesKey) throws AesException {
        // A 43-character key plus one "=" makes 44 Base64 characters, which decode to a 32-byte
        // AES key.
        if (encodeAesKey.length() != 43) {
            throw new AesException(-40004);
        }
        this.appId = appId;
        this.token = token;
        aesKey = Base64.decode((encodeAesKey+"=").getBytes(), Base64.NO_WRAP);
    }

    /**
     * 对密文进行解密.
     *
     * @param text 需要解密的密文
     * @return 解密后的明文
     * @throws AesException aes解密失败
     */
    String decrypt(String text) throws AesException {
        byte[] original;
        try {
            // 设置解密模式为AES的CBC模式
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key_spec = new SecretKeySpec(aesKey, "AES");
            // The IV is taken from the first 16 bytes of the decoded key, so the sender must use
            // the same derivation.
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16));
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv);

            // 使用BASE64对密文进行解码
            byte[] encrypted = Base64.decode(text.getBytes(), Base64.NO_WRAP);

            // 解密
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40007);
        }

        // NoPadding leaves the padding bytes in place, and they are removed in this second stage
        // by Pkcs7Encoder.removePadding.
        String bizdata;
        String receiveAppid = "";
        try {
            // 去除补位字符
            byte[] bytes = Pkcs7Encoder.removePadding(original);

            // 分离16位随机字符串,网络字节序和AppId
            byte[] networkOrder = Arrays.copyOfRange(bytes, 16, 20);

            // After padding is removed, bytes 16-19 hold the payload length. For example, 00 00 01
            // 00 gives 256, so the payload is bytes 20..275 and everything after is the app id. An
            // array shorter than 16 bytes, or a negative length, throws and is reported as -40008.
            int bizDataLength = bytesToInt(networkOrder);
            bizdata = new String(Arrays.copyOfRange(bytes, 20, 20 + bizDataLength), charset);
            receiveAppid = new String(Arrays.copyOfRange(bytes, 20 + bizDataLength, bytes.length), charset);

        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40008);
        }

        // 接收到的appid与appId不一致的情况
        if (!receiveAppid.equals(appId)) {
            throw new AesException(-40005);
        }
        return bizdata;
    }


    /**
     * 验证消息的真实性,并且获取解密后的明文
     *
     * @param msg_signature 签名串
     * @param timestamp     时间戳
     * @param nonce         随机串
     * @param encrypt       密文
     * @return 解密后的原文
     */
    public String verifySignatureAndDecrypt(String msg_signature, String timestamp, String nonce, String encrypt) throws AesException {
        // The signature is recomputed locally from the same inputs, so a mismatch throws before
        // any decryption is attempted.
        String signature = SignatureUtils.sha1Signature(token, appId, timestamp, nonce, encrypt);

        // 和传入的签名比较是否相等
        if (!signature.equals(msg_signature)) {
            throw new AesException(-40001);
        }

        return decrypt(encrypt);
    }

    /**
     * Reads the first four bytes as a big-endian int: byte 0 is shifted 24 bits and byte 3 is not
     * shifted. For example, {0,0,1,2} gives 258. The mask stops negative bytes from sign-extending
     * into higher bits.
     */
    int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;// 往高位游
        }
        return value;
    }

}
