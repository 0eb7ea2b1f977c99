package com.velratix.wit.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class YChatMsg {
    @Id
    private Long id ;
    private String useraccount_id     ;
    private String account_id   = "0"     ;
    private String session_id   ;
    private String sender_id    ;
    private String sender_name;
    private String msg_type = "text"     ;
    private int fileCategory=10     ;
    private String content      ;
    private String status = "1";
    private String read = "1";
    private String recall_summary;// 撤回消息 摘要内容
    private Long create_at      ;
    private Long update_at      ;
    private Long msg_time       ;
    private String orgin_msg_id ;
    private String relate_id;
    private String ychatmsg_unique ;

    @Generated(hash = 230345071)
    public YChatMsg() {
    }

    @Generated(hash = 1717239531)
    public YChatMsg(Long id, String useraccount_id, String account_id, String session_id,
            String sender_id, String sender_name, String relate_id, String msg_type, int fileCategory, String content,
            String status, String read, String recall_summary, Long create_at, Long update_at, Long msg_time,
            String orgin_msg_id, String ychatmsg_unique) {
        this.id                   = id;
        this.useraccount_id       = useraccount_id;
        this.account_id           = account_id;
        this.session_id           = session_id;
        this.sender_id            = sender_id;
        this.sender_name          = sender_name;
        this.relate_id            = relate_id;
        this.msg_type             = msg_type;
        this.fileCategory         = fileCategory;
        this.content              = content;
        this.status               = status;
        this.read                 = read;
        this.recall_summary       = recall_summary;
        this.create_at            = create_at;
        this.update_at            = update_at;
        this.msg_time             = msg_time;
        this.orgin_msg_id         = orgin_msg_id;
        this.ychatmsg_unique      = ychatmsg_unique;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(Long msg_time) {
        this.msg_time = msg_time;
    }

    public String getOrgin_msg_id() {
        return orgin_msg_id;
    }

    public void setOrgin_msg_id(String orgin_msg_id) {
        this.orgin_msg_id = orgin_msg_id;
    }

    public String getYchatmsg_unique() {
        return ychatmsg_unique;
    }

    public void setYchatmsg_unique(String ychatmsg_unique) {
        this.ychatmsg_unique = ychatmsg_unique;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getRecall_summary() {
        return recall_summary;
    }

    public void setRecall_summary(String recall_summary) {
        this.recall_summary = recall_summary;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
}
