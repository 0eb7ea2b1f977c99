/*
 * Bundles one YChatGroup record with a list of YChatGroupAccount entries and a few scalar fields,
 * with no logic beyond getters and setters.
 */
package com.velratix.wit.entity;

import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;

import java.util.List;

public class YChatGroupDetailEntity {

    private YChatGroup group_detail;

    private List<YChatGroupAccount> account;

    /**
     * Primitive int, so it reads 0 until set, whereas group_account_id below is a boxed Long and
     * reads null instead.
     */
    private int is_top;

    private String session_id;

    private Long group_account_id;

    private String group_user_type;

    private String group_account_name;


    public String getGroup_user_type() {
        return group_user_type;
    }

    public void setGroup_user_type(String group_user_type) {
        this.group_user_type = group_user_type;
    }

    public Long getGroup_account_id() {
        return group_account_id;
    }

    public void setGroup_account_id(Long group_account_id) {
        this.group_account_id = group_account_id;
    }

    public String getGroup_account_name() {
        return group_account_name;
    }

    public void setGroup_account_name(String group_account_name) {
        this.group_account_name = group_account_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public YChatGroup getGroup_detail() {
        return group_detail;
    }

    public void setGroup_detail(YChatGroup group_detail) {
        this.group_detail = group_detail;
    }

    public List<YChatGroupAccount> getAccount() {
        return account;
    }


    /**
     * Stores the given list reference itself, and getAccount returns that same list, so adding or
     * removing entries through either changes this object; null is kept as given.
     */
    public void setAccount(List<YChatGroupAccount> account) {
        this.account = account;
    }
}
