/*
 * Holds five strings, id, session_id, msg_type, content and group_ids, each null until set.
 */
package com.velratix.wit.entity;

public class SendGroupYChatMsgEntity {

    private String id;
    private String session_id;
    private String msg_type;
    /**
     * A string, so any structured content must be serialized to text before it is set.
     */
    private String content;
    /**
     * A single string rather than a list, so several group ids have to be combined into one string
     * by the caller.
     */
    private String group_ids;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroup_ids() {
        return group_ids;
    }

    public void setGroup_ids(String group_ids) {
        this.group_ids = group_ids;
    }
}
