/*
 * Pairs a group_id string with an int count that reads 0 until it is set.
 */
package com.velratix.wit.entity;

public class GroupChatDetailEntity {

    private String group_id;
    private int count;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
