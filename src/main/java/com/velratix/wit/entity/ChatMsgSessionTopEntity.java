/*
 * Holds a session id string plus two int flags, is_top and msg_setting, which read 0 when unset;
 * the accessors only get and set them.
 */
package com.velratix.wit.entity;

public class ChatMsgSessionTopEntity {

    private String id;
    private int is_top;
    private int msg_setting;

    public int getMsg_setting() {
        return msg_setting;
    }

    public void setMsg_setting(int msg_setting) {
        this.msg_setting = msg_setting;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }
}
