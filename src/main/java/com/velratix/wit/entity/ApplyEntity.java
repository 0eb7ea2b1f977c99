/*
 * Holds only an event type string, with a plain getter and setter.
 */
package com.velratix.wit.entity;

public class ApplyEntity {

    private String event_type;

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
}
