/*
 * Pairs a jsontxt payload string with a message string; the payload is kept as unparsed text.
 */
package com.velratix.wit.entity;

public class LoginObjectEntity {

    private String jsontxt;
    private String message;

    public String getJsontxt() {
        return jsontxt;
    }

    public void setJsontxt(String jsontxt) {
        this.jsontxt = jsontxt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
