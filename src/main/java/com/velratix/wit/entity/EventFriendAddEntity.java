/*
 * Carries one friend-add event. It holds the status as an int, the other party as a nested
 * AccountInfoEntity, the creation time, the apply message and a target_type string.
 */
package com.velratix.wit.entity;

public class EventFriendAddEntity {

    /**
     * A primitive int defaulting to 0; the meaning of each value is decided by the code that reads
     * it.
     */
    private int friend_status;
    private AccountInfoEntity friend_detail;
    /**
     * A primitive long, so an absent value reads 0. Its unit is not fixed by this class.
     */
    private long create_at;
    private String apply_msg;
    private String target_type;

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public AccountInfoEntity getFriend_detail() {
        return friend_detail;
    }

    public void setFriend_detail(AccountInfoEntity friend_detail) {
        this.friend_detail = friend_detail;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getApply_msg() {
        return apply_msg;
    }

    public void setApply_msg(String apply_msg) {
        this.apply_msg = apply_msg;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }
}
