/*
 * RSA helpers that load an X.509-encoded public key from Base64 and process data in chunks with
 * PKCS#1 v1.5 padding, since one RSA operation handles only a bounded number of bytes.
 * encryptWithPublicKey cuts plaintext into 128-byte pieces and Base64-encodes the joined
 * ciphertext. decryptWithPublicKey cuts ciphertext into 256-byte pieces and joins the recovered
 * plaintext. Each chunk goes through its own doFinal call, so the chunks are independent RSA
 * blocks.
 */
package com.velratix.wit.mvp.badge.aes;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    /**
     * 使用公钥解密
     *
     * @param encryptedData 密文
     * @param publicKey 公钥
     */
    public static byte[] decryptWithPublicKey(byte[] encryptedData, String publicKey)
            throws Exception {
        byte[] bPublicKey = Base64.decode(publicKey,Base64.DEFAULT);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bPublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        // Each chunk must be one complete RSA block. With a 2048-bit key a ciphertext block is 256
        // bytes, so the input length should be a whole multiple of that size.
        final int MAX_DECRYPT_BLOCK = 256;
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count. For example, 600 bytes are read as
            // chunks starting at 0, 256 and 512, and the last chunk is 88 bytes.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * 使用公钥加密
     *
     * @param data 明文
     * @param publicKey 公钥
     * @return Base64编码的密文
     */
    public static String encryptWithPublicKey(byte[] data, String publicKey)
            throws Exception {

        byte[] bPublicKey = Base64.decode(publicKey,Base64.DEFAULT);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bPublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);

        // PKCS#1 v1.5 allows at most the key length minus 11 bytes per block, so a 128-byte chunk
        // needs a key of at least 139 bytes. Each chunk yields one full key-sized block; 300 bytes
        // become chunks of 128, 128 and 44, which gives three blocks.
        final int MAX_ENCRYPT_BLOCK = 128;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();

        // Base64.DEFAULT inserts line breaks into the returned string.
        return Base64.encodeToString(encryptedData,Base64.DEFAULT);
    }

}
