/*
 * greenDAO entity for the login cookie: id is the row key, keyCookie is the lookup key that
 * UserDao's unique index holds unique, and valueCookie is the stored value.
 */
package com.velratix.wit.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * The login cookie kept in the database (one row, key "cookie").
 */
@Entity
public class User {
    /**
     * Null on a new object; UserDao writes the row id back into it after insert.
     */
    @Id
    private Long id;
    private String keyCookie;
    private String valueCookie;

    @Keep
    public User(Long id, String keyCookie, String valueCookie) {
        this.id = id;
        this.keyCookie = keyCookie;
        this.valueCookie = valueCookie;
    }

    @Keep
    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyCookie() {
        return keyCookie;
    }

    public void setKeyCookie(String keyCookie) {
        this.keyCookie = keyCookie;
    }

    public String getValueCookie() {
        return valueCookie;
    }

    public void setValueCookie(String valueCookie) {
        this.valueCookie = valueCookie;
    }
}
