/*
 * Builds a new DesCipher from a fixed key on every call and returns the hex ciphertext of the
 * given string.
 */
package com.velratix.wit.mvp.badge.aes;

public class DesUtils{

    private static DesCipher getCipher() {
        try {
        	return new DesCipher("YOUR_DES_KEY");
        } catch (Exception e) {
            return null;
        }
    }

    public final static String encrypt(String s) {
        return getCipher().encrypt(s);
    }
}
