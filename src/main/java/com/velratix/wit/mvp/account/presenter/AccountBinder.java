/*
 * Gives one account-binding entry point that takes an account id and a token.
 */
package com.velratix.wit.mvp.account.presenter;

/**
 * Holds no state; bindAccount ignores both of its arguments.
 */
public class AccountBinder {

    public void bindAccount(String accid, String netToken) {
    }

}
