/*
 * Holds one socket event as two strings, a type and its content; the content stays raw text, left
 * for the caller to parse.
 */
package com.velratix.wit.entity;

public class WebSocketMsgEntity {

    private String event_type;
    private String event_content;

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_content() {
        return event_content;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }
}
