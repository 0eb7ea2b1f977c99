/*
 * Holds a socket reply's error code, error message and message index. Both the code and the index
 * are primitive ints, so a reply missing either reads back as 0, the same as an explicit 0.
 */
package com.velratix.wit.entity;

public class WebSocketMsgResponse {

    private int errcode;
    private String errmsg;
    private int errmsg_index;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrmsg_index() {
        return errmsg_index;
    }

    public void setErrmsg_index(int errmsg_index) {
        this.errmsg_index = errmsg_index;
    }
}
