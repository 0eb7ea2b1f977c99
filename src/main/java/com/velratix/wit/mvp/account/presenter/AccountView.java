package com.velratix.wit.mvp.account.presenter;

/**
 * Holds no state; bindAccount ignores both of its arguments.
 */
public class AccountView {

    public void bindAccount(String str, String str2) {
    }

}
