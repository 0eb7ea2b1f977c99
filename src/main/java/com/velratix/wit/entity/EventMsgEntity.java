/*
 * Pairs a type string with an untyped data payload. Both are set together through the constructor
 * and can be replaced later.
 */
package com.velratix.wit.entity;

/**
 * Bus event: "wechat_open" carries a JSONObject with "code", "app_patch" the PatchEntity JSON.
 */
public class EventMsgEntity {

    private String type;
    /**
     * Declared as Object, so readers must cast it according to type. A wrong cast fails at run
     * time with a ClassCastException.
     */
    private Object data;

    public EventMsgEntity(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
