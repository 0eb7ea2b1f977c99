/*
 * Models one greenDAO table row: @Entity maps the class to a table, id is the primary key, and
 * each remaining field is a column read and written through plain getters and setters. Its
 * constructors are marked @Keep, so greenDAO's code generator leaves them as written instead of
 * regenerating them.
 */
package com.velratix.wit.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class YJieLong {
    /**
     * A null id lets greenDAO assign the key when the row is inserted.
     */
    @Id
    private Long id             ;
    private String account_id   ;
    private String useraccount_id   ;
    private String jielong_id   ;
    /**
     * Neither int has an initializer, so a new object starts with status and jielong_status at 0,
     * while YChatGroup starts its status at 1.
     */
    private int status          ;
    private int jielong_status  ;
    private String jielong_title;
    private String group_id;
    private Long create_at      ;
    private Long update_at      ;

    @Keep
    public YJieLong(Long id, String account_id, String useraccount_id, String jielong_id,
                    int status, int jielong_status, String jielong_title, String group_id, Long create_at, Long update_at) {
        this.id = id;
        this.account_id = account_id;
        this.useraccount_id = useraccount_id;
        this.jielong_id = jielong_id;
        this.status = status;
        this.jielong_status = jielong_status;
        this.jielong_title = jielong_title;
        this.group_id = group_id;
        this.create_at = create_at;
        this.update_at = update_at;
    }

    /**
     * This constructor leaves every object field null and both ints at 0.
     */
    @Keep
    public YJieLong() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getJielong_id() {
        return jielong_id;
    }

    public void setJielong_id(String jielong_id) {
        this.jielong_id = jielong_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJielong_status() {
        return jielong_status;
    }

    public String getJielong_title() {
        return jielong_title;
    }

    public void setJielong_title(String jielong_title) {
        this.jielong_title = jielong_title;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setJielong_status(int jielong_status) {
        this.jielong_status = jielong_status;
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
}
