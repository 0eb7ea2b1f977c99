/*
 * Three string fields, the message type, session id and last id, each with a plain getter and
 * setter; nothing is validated.
 */
package com.velratix.wit.entity;

public class ChatMsgMoreEntity {

    private String msg_type;
    private String session_id;
    private String last_id;
    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}
