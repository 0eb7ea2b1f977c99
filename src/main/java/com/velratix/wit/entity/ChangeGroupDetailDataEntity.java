/*
 * Carries one group-setting change keyed by session_id and target_type. The three settable values
 * are nullable fields, so a reader can tell which of them were actually given.
 */
package com.velratix.wit.entity;

/**
 * A group setting changed on the page: is_top, msg_setting or name; the ones not sent stay null.
 */
public class ChangeGroupDetailDataEntity {

    private String session_id;
    private String target_type;
    /**
     * Integer rather than int, so an unset value stays null instead of defaulting to 0. Callers
     * must check for null before unboxing, or they get a NullPointerException.
     */
    private Integer is_top;
    private Integer msg_setting;
    private String name;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public Integer getIs_top() {
        return is_top;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public Integer getMsg_setting() {
        return msg_setting;
    }

    public void setMsg_setting(Integer msg_setting) {
        this.msg_setting = msg_setting;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
