package com.velratix.wit.db;

import com.velratix.wit.config.UrlConfig;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class YChatGroup {
    @Id
    private Long id             ;
    private String school_id    ;
    private String account_id   ;
    private String useraccount_id   ;
    private String group_id     ;
    private int group_type =1 ;
    private String name         ;
    private String icon         ;
    private int msg_setting =1  ;
    private int is_nickname =1  ;
    private String manage_account_ids;
    private int status =1       ;
    private String detail        ;
    private Long create_at      ;
    private String create_by_id ;
    private Long update_at      ;
    private String update_by_id ;
    private String yChatGroup_unique;

    @Generated(hash = 1770603746)
    public YChatGroup(Long id, String school_id, String account_id, String useraccount_id,
            String group_id, int group_type, String name, String icon,
            int msg_setting, int is_nickname, String manage_account_ids, int status,
            String detail, Long create_at, String create_by_id, Long update_at,
            String update_by_id, String yChatGroup_unique) {
        this.id = id;
        this.school_id = school_id;
        this.account_id = account_id;
        this.useraccount_id = useraccount_id;
        this.group_id = group_id;
        this.group_type = group_type;
        this.name = name;
        this.icon = icon;
        this.msg_setting = msg_setting;
        this.is_nickname = is_nickname;
        this.manage_account_ids = manage_account_ids;
        this.status = status;
        this.detail = detail;
        this.create_at = create_at;
        this.create_by_id = create_by_id;
        this.update_at = update_at;
        this.update_by_id = update_by_id;
        this.yChatGroup_unique = yChatGroup_unique;
    }

    @Generated(hash = 1007543811)
    public YChatGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getGroup_type() {
        return group_type;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return UrlConfig.toFullUrl(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMsg_setting() {
        return msg_setting;
    }

    public void setMsg_setting(int msg_setting) {
        this.msg_setting = msg_setting;
    }

    public int getIs_nickname() {
        return is_nickname;
    }

    public void setIs_nickname(int is_nickname) {
        this.is_nickname = is_nickname;
    }

    public String getManage_account_ids() {
        return manage_account_ids;
    }

    public void setManage_account_ids(String manage_account_ids) {
        this.manage_account_ids = manage_account_ids;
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

    public String getYChatGroup_unique() {
        return yChatGroup_unique;
    }

    public void setYChatGroup_unique(String yChatGroup_unique) {
        this.yChatGroup_unique = yChatGroup_unique;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
