/*
 * Wraps a single int count. Because the field is a primitive, it reads 0 until setCount is called,
 * never null.
 */
package com.velratix.wit.entity;

/**
 * The server's badge count (selectcount.do): the unread count shown on the launcher icon.
 */
public class BadgeEntity {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
