/*
 * Strips block padding from decrypted bytes, using the last byte as the count of bytes to remove.
 */
package com.velratix.wit.mvp.badge.aes;

import java.nio.charset.Charset;
import java.util.Arrays;

class Pkcs7Encoder {
    /**
     * 编码用的字符集
     */
    static Charset charset = Charset.forName("utf-8");
    /**
     * 补位块大小
     */
    static int blockSize = 32;

    /**
     * 删除解密后明文的填充字符
     *
     * @param decrypted 解密后的明文
     * @return 删除填充字符后的明文
     */
    static byte[] removePadding(byte[] decrypted) {
        // A last byte outside 1..32 counts as no padding: a final 0x05 drops five bytes, while
        // 0x40, or any negative byte value, drops none. An empty array throws here.
        byte padChar = decrypted[decrypted.length - 1];
        if (padChar < 1 || padChar > blockSize) {
            padChar = 0;
        }
        return Arrays.copyOfRange(decrypted,0, decrypted.length - padChar);
    }

}
