/*
 * Carries one chat message as a mutable bean with no logic: every field is read and written only
 * through its own getter and setter, and a nested SendYChatGroupAccountEntity hangs off data.
 * Accessor names keep the underscored field names, so JavaBeans introspection sees properties such
 * as account_id and msg_time rather than camel-case ones.
 */
package com.velratix.wit.entity;

public class SendYChatMsgEntity {

    private String account_id;

    /**
     * Boxed Long, so an unset message time is null, unlike create_at and update_at below, which
     * are plain Strings with no numeric form here.
     */
    private Long msg_time;

    private String orgin_msg_id;

    /**
     * Declared as Object, so a payload of any type can be stored, and readers must check or cast
     * the type themselves.
     */
    private Object content;

    private String create_at;

    private Long id;

    private String msg_type;

    private String sender_id;

    private String session_id;

    private String status;

    private String update_at;

    private String useraccount_id;

    private String relate_id;

    /**
     * Boxed Long like msg_time, while update_at stays a String, so comparing the two needs a
     * conversion first.
     */
    private Long old_update_at;

    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int is_nickname;

    private String recall_summary;

    private String target_type;

    /**
     * Set to "1" at construction, so a new instance reports "1" until setRead is called with
     * something else, including null.
     */
    private String read = "1";

    /**
     * Holds the reference passed to setData as is, and getData returns that same object, so
     * changes made through either side are shared.
     */
    private SendYChatGroupAccountEntity data;

    private String sender_name;


    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getRecall_summary() {
        return recall_summary;
    }

    public void setRecall_summary(String recall_summary) {
        this.recall_summary = recall_summary;
    }

    public Long getOld_update_at() {
        return old_update_at;
    }

    public void setOld_update_at(Long old_update_at) {
        this.old_update_at = old_update_at;
    }

    public int getIs_nickname() {
        return is_nickname;
    }

    public void setIs_nickname(int is_nickname) {
        this.is_nickname = is_nickname;
    }

    public SendYChatGroupAccountEntity getData() {
        return data;
    }

    public void setData(SendYChatGroupAccountEntity data) {
        this.data = data;
    }

    public String getAccount_id() {
        return this.account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Long getMsg_time() {
        return this.msg_time;
    }

    public void setMsg_time(Long msg_time) {
        this.msg_time = msg_time;
    }

    public String getOrgin_msg_id() {
        return this.orgin_msg_id;
    }

    public void setOrgin_msg_id(String orgin_msg_id) {
        this.orgin_msg_id = orgin_msg_id;
    }

    public Object getContent() {
        return this.content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_type() {
        return this.msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSession_id() {
        return this.session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUseraccount_id() {
        return this.useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }
}
