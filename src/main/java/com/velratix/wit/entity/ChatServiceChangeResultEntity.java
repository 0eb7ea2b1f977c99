/*
 * Plain result record with a boolean outcome, numeric account, target and user-account ids, string
 * type, state and sender fields, and a long creation time. Unlike similar entities here, the ids
 * and the time are primitives, so unset values read as 0 rather than null.
 */
package com.velratix.wit.entity;

public class ChatServiceChangeResultEntity {

    /**
     * Defaults to false when never set.
     */
    private boolean result;
    private int account_id;
    private String target_type;
    private String relate_id;
    private String msg_type;
    private String create_state;
    private int target_id;
    /**
     * Primitive long, so an unset time reads as 0 instead of null.
     */
    private long create_at;
    private int useraccount_id;
    private String sender_id;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getCreate_state() {
        return create_state;
    }

    public void setCreate_state(String create_state) {
        this.create_state = create_state;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(int useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
