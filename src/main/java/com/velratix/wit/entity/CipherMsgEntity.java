/*
 * Groups a status with a payload string, jsontxt, and with the signature, timestamp and nonce that
 * accompany it, all kept as strings.
 */
package com.velratix.wit.entity;

public class CipherMsgEntity {

    private String status;
    /**
     * Kept as raw text; nothing in this class parses the payload into another type.
     */
    private String jsontxt;
    private String signature;
    /**
     * Stored as a string rather than a number, so its text is kept exactly as it was set.
     */
    private String timestamp;
    private String nonce;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJsontxt() {
        return jsontxt;
    }

    public void setJsontxt(String jsontxt) {
        this.jsontxt = jsontxt;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
