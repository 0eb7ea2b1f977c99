package com.velratix.wit.mvp.user;

import com.velratix.wit.mvp.account.CookieUtils;

/**
 * The logged-in user's ids, as CookieUtils reads them.
 */
public class CurrentUser {

    public static String getAccount() {
        return CookieUtils.getAccount();
    }

    public static String getUserAccount() {
        return CookieUtils.getUserAccount();
    }

    public static String getSchool() {
        return CookieUtils.getSchool();
    }
}
