/*
 * Holds the fields of one chat reply as a bean: message type and id, account ids, an error code
 * and message, a convert state and a file size, all set and read only through getters and setters.
 */
package com.velratix.wit.entity;

public class YChatResponseEntity {

    private String msg_type;

    private String account_id;
    /**
     * Both int fields, convertState and errcode, read 0 when never set, so an unset value cannot
     * be told apart from an explicit 0.
     */
    private int convertState;
    private String msg_id;
    private int errcode;
    private String errmsg;
    private String useraccount_id;
    /**
     * Kept as a String, so any size arithmetic needs parsing first.
     */
    private String fileSize;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getConvertState() {
        return convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }


    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

}
