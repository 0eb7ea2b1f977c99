/*
 * Serializable message record. It carries account and user-account ids, target type and id,
 * message type, content of any type, state, message id, sender and status. It also has friend ids
 * and an apply message, the same fields AddFriendServerEntity holds, plus a service user-account
 * id. The content is typed Object, so it can hold a string or a nested object. Serializing this
 * class therefore requires whatever is stored there to be Serializable too.
 */
package com.velratix.wit.entity;

import java.io.Serializable;

public class SendYChatGroupContentEntity implements Serializable {

    private String account_id;
    private String useraccount_id;
    private String target_type;
    private String target_id;
    private String msg_type;
    /**
     * Object-typed; a stored value that does not implement Serializable makes Java serialization
     * of this record throw NotSerializableException.
     */
    private Object content;
    private String create_state;
    private String msg_id;
    private String sender_id;
    private String status;
    private String friend_account_id;
    private String friend_useraccount_id;
    private String apply_msg;
    /**
     * 创建时间
     */
    private Long create_at = null;

    /**
     * The only camelCase field, so a serializer that maps by field name sees serviceUserAccountId,
     * unlike the snake_case keys around it.
     */
    private String serviceUserAccountId;

    public String getServiceUserAccountId() {
        return serviceUserAccountId;
    }

    public void setServiceUserAccountId(String serviceUserAccountId) {
        this.serviceUserAccountId = serviceUserAccountId;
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
    public String getApply_msg() {
        return apply_msg;
    }

    public void setApply_msg(String apply_msg) {
        this.apply_msg = apply_msg;
    }


    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }
    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getCreate_state() {
        return create_state;
    }

    public void setCreate_state(String create_state) {
        this.create_state = create_state;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
