/*
 * Holds a login reply: a status code and message, plus three identifiers, accid, net_token and
 * useraccount_id. All three identifiers are strings that stay null until set.
 */
package com.velratix.wit.entity;

public class LoginResultEntity {

    /**
     * A primitive int, so a reply without a code reads 0 rather than null.
     */
    private int statusCode;
    private String message;
    private String accid;
    private String net_token;
    private String useraccount_id;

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

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNet_token() {
        return net_token;
    }

    public void setNet_token(String net_token) {
        this.net_token = net_token;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }
}
