/*
 * Data holder for a friend request: creation time, the requesting account and user-account ids, an
 * apply message, the target friend ids and a status. Field names are snake_case, so any serializer
 * that maps by field name sees exactly these keys.
 */
package com.velratix.wit.entity;

public class AddFriendServerEntity {

    /**
     * Boxed Long, so it stays null when unset rather than reading as 0.
     */
    private Long create_at;
    private String account_id;
    private String useraccount_id;
    private String apply_msg;
    private String friend_account_id;
    private String friend_useraccount_id;
    /**
     * Starts at 0 when never set.
     */
    private int friend_status = 0;

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getApply_msg() {
        return apply_msg;
    }

    public void setApply_msg(String apply_msg) {
        this.apply_msg = apply_msg;
    }

    public String getFriend_account_id() {
        return friend_account_id;
    }

    public void setFriend_account_id(String friend_account_id) {
        this.friend_account_id = friend_account_id;
    }

    public String getFriend_useraccount_id() {
        return friend_useraccount_id;
    }

    public void setFriend_useraccount_id(String friend_useraccount_id) {
        this.friend_useraccount_id = friend_useraccount_id;
    }


}
