/*
 * Plain data holder for one account record, with a getter and setter for each field and no logic;
 * nothing checks or converts the values. Field names mix snake_case (account_id, nick_name) and
 * camelCase, and the accessors keep them as written, as in getNick_name and setAccount_id.
 */
package com.velratix.wit.entity;

public class AccountInfoEntity {

    /**
     * Every String field starts as null, and no setter rejects null or empty values.
     */
    private String id;
    private String account_id;
    private String schoolId;
    private String useraccountId;
    private String tel;
    private String name;
    private String nick_name;
    private String pinyinName;
    private String icon;
    /**
     * A primitive int, so a status that was never set reads 0.
     */
    private int status;
    private String applyMsg;
    private String detail;
    private String userType;
    /**
     * A boxed Long that stays null until it is set, so unboxing getUpdateAt into a long throws
     * NullPointerException.
     */
    private Long updateAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUseraccountId() {
        return useraccountId;
    }

    public void setUseraccountId(String useraccountId) {
        this.useraccountId = useraccountId;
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

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    /**
     * Accepts null, which clears the value.
     */
    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }
}
