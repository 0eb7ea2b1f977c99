package com.velratix.wit.db;

import com.velratix.wit.config.UrlConfig;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class YChatMsgSession {
    @Id
    private Long id             ;
    private String useraccount_id   ;
    private String account_id = "0"  ;
    private String target_type  ;
    private String target_id    ;
    private String sender_id    ;
    private String name         ;
    private String nick_name    ;
    private String icon         ;
    private int is_top          ;
    private int msg_setting = 1 ;
    private Long last_msg_time  ;
    private String last_msg_summary   ;
    private int unread_msg_count;
    private Long create_at      ;
    private String create_by_id ;
    private Long update_at      ;
    private String update_by_id ;
    private String ychatmsgsession_unique;

    @Generated(hash = 91340080)
    public YChatMsgSession() {
    }

    @Generated(hash = 779336315)
    public YChatMsgSession(Long id, String useraccount_id, String account_id,
            String target_type, String target_id, String sender_id, String name,
            String nick_name, String icon, int is_top, int msg_setting, Long last_msg_time,
            String last_msg_summary, int unread_msg_count, Long create_at, String create_by_id,
            Long update_at, String update_by_id, String ychatmsgsession_unique) {
        this.id                  = id;
        this.useraccount_id      = useraccount_id;
        this.account_id          = account_id;
        this.target_type         = target_type;
        this.target_id           = target_id;
        this.sender_id           = sender_id;
        this.name                = name;
        this.nick_name           = nick_name;
        this.icon                = icon;
        this.is_top              = is_top;
        this.msg_setting         = msg_setting;
        this.last_msg_time       = last_msg_time;
        this.last_msg_summary    = last_msg_summary;
        this.unread_msg_count    = unread_msg_count;
        this.create_at           = create_at;
        this.create_by_id        = create_by_id;
        this.update_at           = update_at;
        this.update_by_id        = update_by_id;
        this.ychatmsgsession_unique = ychatmsgsession_unique;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIcon() {
        return UrlConfig.toFullUrl(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public Long getLast_msg_time() {
        return last_msg_time;
    }

    public void setLast_msg_time(Long last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public String getLast_msg_summary() {
        return last_msg_summary;
    }

    public void setLast_msg_summary(String last_msg_summary) {
        this.last_msg_summary = last_msg_summary;
    }

    public int getUnread_msg_count() {
        return unread_msg_count;
    }

    public void setUnread_msg_count(int unread_msg_count) {
        this.unread_msg_count = unread_msg_count;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public String getCreate_by_id() {
        return create_by_id;
    }

    public void setCreate_by_id(String create_by_id) {
        this.create_by_id = create_by_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public String getUpdate_by_id() {
        return update_by_id;
    }

    public void setUpdate_by_id(String update_by_id) {
        this.update_by_id = update_by_id;
    }

    public String getYchatmsgsession_unique() {
        return ychatmsgsession_unique;
    }

    public void setYchatmsgsession_unique(String ychatmsgsession_unique) {
        this.ychatmsgsession_unique = ychatmsgsession_unique;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public int getMsg_setting() {
        return msg_setting;
    }

    public void setMsg_setting(int msg_setting) {
        this.msg_setting = msg_setting;
    }
}
