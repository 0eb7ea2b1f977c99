/*
 * Computes a SHA-1 signature over five strings. They are sorted lexicographically, joined with no
 * separator, hashed, and rendered as 40 lowercase hex characters. Sorting makes the result
 * independent of argument order, so both sides only need the same set of values. Any failure,
 * including a null argument hitting the sort, is rethrown as AesException -40003.
 */
package com.velratix.wit.mvp.badge.aes;

import java.security.MessageDigest;
import java.util.Arrays;

public class SignatureUtils {
    public static String sha1Signature(String token, String appId, String timestamp, String nonce, String encrypt) throws AesException {
        try {
            String[] array = new String[]{token, appId, timestamp, nonce, encrypt};
            StringBuffer sb = new StringBuffer();
            // 字符串排序
            Arrays.sort(array);
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
            }
            String str = sb.toString();
            // SHA1签名生成
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(str.getBytes());
            byte[] digest = md.digest();

            StringBuffer hexStr = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String shaHex = Integer.toHexString(digest[i] & 0xFF);
                // Integer.toHexString drops leading zeros, so a byte 0x07 gives "7" and needs a
                // "0" prepended to keep two digits.
                if (shaHex.length() < 2) {
                    hexStr.append(0);
                }
                hexStr.append(shaHex);
            }
            str = hexStr.toString();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40003);
        }
    }
}
