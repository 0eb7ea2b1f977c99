/*
 * Holds three strings, type, session_id and msg_type, each null until set, with a plain getter and
 * setter for each.
 */
package com.velratix.wit.entity;

public class FaceEntitiy {

    /**
     * A string, so comparisons must use equals rather than ==.
     */
    private String type;
    private String session_id;
    private String msg_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }
}
