/*
 * Carries four strings: an order number, an app id, a user name and a path. It is a plain mutable
 * bean without checks, so any field left unset reads back as null.
 */
package com.velratix.wit.entity;

public class WXMiniEntity {

    private String orderNo;
    private String appId;
    private String userName;
    private String path;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
