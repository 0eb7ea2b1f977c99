/*
 * Response-shaped record with int account and user-account ids, a string group id, and an int
 * errcode paired with errmsg text.
 */
package com.velratix.wit.entity;

public class MsgChatGroupAccountAddRespEntity {

    private int account_id;
    private String group_id;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int errcode;
    private String errmsg;
    private int useraccount_id;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(int useraccount_id) {
        this.useraccount_id = useraccount_id;
    }
}
