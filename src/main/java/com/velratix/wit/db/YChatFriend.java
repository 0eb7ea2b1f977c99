package com.velratix.wit.db;

import com.velratix.wit.config.UrlConfig;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class YChatFriend {
    @Id
    private Long id                 ;
    private String school_id       ;
    private String account_id      ;
    private String useraccount_id      ;
    private String friend_account_id   ;
    private String friend_useraccount_id   ;
    private String read="1";      ;
    private String tel              ;
    private String name             ;
    private String nick_name        ;
    private String pinyin_name      ;
    private String icon             ;
    private int status=0             ;
    private String apply_msg        ;
    private String detail           ;
    private String user_type         ;
    private Long create_at         ;
    private String create_by_id    ;
    private Long update_at         ;
    private String update_by_id    ;
    private String yChatFriend_unique ;

    @Generated(hash = 272347758)
    public YChatFriend(Long id, String school_id, String account_id,
                       String useraccount_id, String friend_account_id,
                       String friend_useraccount_id, String read, String tel, String name,
                       String nick_name, String pinyin_name, String icon, int status,
                       String apply_msg, String detail, String user_type, Long create_at,
                       String create_by_id, Long update_at, String update_by_id,
                       String yChatFriend_unique) {
        this.id = id;
        this.school_id = school_id;
        this.account_id = account_id;
        this.useraccount_id = useraccount_id;
        this.friend_account_id = friend_account_id;
        this.friend_useraccount_id = friend_useraccount_id;
        this.read = read;
        this.tel = tel;
        this.name = name;
        this.nick_name = nick_name;
        this.pinyin_name = pinyin_name;
        this.icon = icon;
        this.status = status;
        this.apply_msg = apply_msg;
        this.detail = detail;
        this.user_type = user_type;
        this.create_at = create_at;
        this.create_by_id = create_by_id;
        this.update_at = update_at;
        this.update_by_id = update_by_id;
        this.yChatFriend_unique = yChatFriend_unique;
    }
    @Generated(hash = 938877932)
    public YChatFriend() {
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

    public String getFriend_account_id() {
        return friend_account_id;
    }

    public void setFriend_account_id(String friend_account_id) {
        this.friend_account_id = friend_account_id;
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

    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public String getIcon() {
        return UrlConfig.toFullUrl(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApply_msg() {
        return apply_msg;
    }

    public void setApply_msg(String apply_msg) {
        this.apply_msg = apply_msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public String getYChatFriend_unique() {
        return yChatFriend_unique;
    }

    public void setYChatFriend_unique(String yChatFriend_unique) {
        this.yChatFriend_unique = yChatFriend_unique;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFriend_useraccount_id() {
        return friend_useraccount_id;
    }

    public void setFriend_useraccount_id(String friend_useraccount_id) {
        this.friend_useraccount_id = friend_useraccount_id;
    }

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
