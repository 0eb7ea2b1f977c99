/*
 * Holds a status code and message together with two payloads, dataStr and articleMsg. Both
 * payloads are stored as text rather than as parsed objects.
 */
package com.velratix.wit.entity;

public class CreateClassRingEntity {

    /**
     * A primitive int, so a missing code reads 0 rather than null.
     */
    private int statusCode;
    private String message;
    private String dataStr;
    private String articleMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getArticleMsg() {
        return articleMsg;
    }

    public void setArticleMsg(String articleMsg) {
        this.articleMsg = articleMsg;
    }
}
