/*
 * Plain greenDAO entity for a group member row: each field has a getter and a setter, and no
 * method does more than read or write one field. Its column mapping lives in YChatGroupAccountDao,
 * which DaoMaster creates and registers and DaoSession wires into the session, and DbHelper
 * registers a table manager for the class.
 */
package com.velratix.wit.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * A group member as seen by one local user (account_id / useraccount_id are the user's own ids).
 */
@Entity
public class YChatGroupAccount {
    /**
     * Boxed Long, so a new object can carry no key at all.
     */
    @Id
    private Long id;
    /**
     * All ids are held as strings, not numbers, so they compare as text: "7" and "07" are
     * different ids.
     */
    private String school_id;
    private String group_id;
    private String account_id;
    private String useraccount_id;
    private String group_account_id;
    private String group_useraccount_id;
    private String tel;
    private String name;
    private String nick_name;
    private String icon;
    /**
     * A primitive int, so it defaults to 0 and can never be null, unlike the boxed create_at and
     * update_at.
     */
    private int status;
    private String detail;
    private String user_type;
    /**
     * Boxed Long: a missing time stays null instead of becoming 0.
     */
    private Long create_at;
    private Long update_at;
    /**
     * Its accessors capitalise the first letter, so the getter is getYChatGroupAccount_unique.
     */
    private String yChatGroupAccount_unique;

    @Keep
    public YChatGroupAccount(Long id, String school_id, String group_id, String account_id, String useraccount_id, String group_account_id, String group_useraccount_id, String tel, String name, String nick_name, String icon, int status, String detail, String user_type, Long create_at, Long update_at, String yChatGroupAccount_unique) {
        this.id = id;
        this.school_id = school_id;
        this.group_id = group_id;
        this.account_id = account_id;
        this.useraccount_id = useraccount_id;
        this.group_account_id = group_account_id;
        this.group_useraccount_id = group_useraccount_id;
        this.tel = tel;
        this.name = name;
        this.nick_name = nick_name;
        this.icon = icon;
        this.status = status;
        this.detail = detail;
        this.user_type = user_type;
        this.create_at = create_at;
        this.update_at = update_at;
        this.yChatGroupAccount_unique = yChatGroupAccount_unique;
    }

    @Keep
    public YChatGroupAccount() {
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getGroup_account_id() {
        return group_account_id;
    }

    public void setGroup_account_id(String group_account_id) {
        this.group_account_id = group_account_id;
    }

    public String getGroup_useraccount_id() {
        return group_useraccount_id;
    }

    public void setGroup_useraccount_id(String group_useraccount_id) {
        this.group_useraccount_id = group_useraccount_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; no range is checked here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getYChatGroupAccount_unique() {
        return yChatGroupAccount_unique;
    }

    public void setYChatGroupAccount_unique(String yChatGroupAccount_unique) {
        this.yChatGroupAccount_unique = yChatGroupAccount_unique;
    }
}
