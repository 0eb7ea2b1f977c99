/*
 * Serializable holder for one chat event. It keeps ids for the account, user account, sender,
 * target, related item and origin message, along with the message type, content text, state,
 * status, sender name and a creation time. Fields are declared among the accessors rather than
 * grouped at the top, which does not affect behaviour. All fields are strings except the boxed
 * creation time and an int file category preset to 10.
 */
package com.velratix.wit.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 */
public class EventContentBean implements Serializable {

    private String account_id;
    private String create_state;
    private String content;
    private String msg_type;
    private String sender_id;
    private String target_id;
    private String target_type;
    private String useraccount_id;
    private String status;
    /**
     * Boxed and explicitly null, so an absent time can be told apart from 0.
     */
    private Long create_at = null;

    public String getRelate_id() {
        return relate_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    private String relate_id;
    private String sender_name;
    /**
     * Starts at 10 when the category is never set, the same starting value SendImgVideoEntity
     * uses.
     */
    private int fileCategory = 10;

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public String getOrgin_msg_id() {
        return orgin_msg_id;
    }

    public void setOrgin_msg_id(String orgin_msg_id) {
        this.orgin_msg_id = orgin_msg_id;
    }

    private String orgin_msg_id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    private String msg_id;
    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getCreate_state() {
        return create_state;
    }

    public void setCreate_state(String create_state) {
        this.create_state = create_state;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
