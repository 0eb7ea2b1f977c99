/*
 * Holds a single ruid string with a getter and setter.
 */
package com.velratix.wit.entity;

public class ChangeUserEntity {

    private String ruid;

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }
}
