/*
 * A checked exception that carries only a numeric code, which becomes its message.
 */
package com.velratix.wit.mvp.badge.aes;

/**
 * Failure of a signature or AES step, told apart by its code: -40001 signature check failed,
 * -40003 signature computation failed, -40004 bad AES key, -40005 app id check failed,
 * -40007 decryption failed, -40008 bad buffer.
 */
public class AesException extends Exception {

    /**
     * The code is not kept in a field; it survives only in the message text, for example
     * "AesException -40004".
     */
    public AesException(int code) {
        super("AesException " + code);
    }
}
