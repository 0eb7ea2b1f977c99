/*
 * Carries an apply record: a status, the fyuserAccountId and fAccountid ids, a nickname, the apply
 * message, a school id, and the profile fields tel, name, pinyin name, icon, detail and user type.
 * It is a plain mutable bean with camelCase names, unlike the snake_case
 * SendYChatGroupAccountEntity, and has no checks, so unset strings read null and status reads 0.
 */
package com.velratix.wit.entity;

public class YChatSendApplyEntity {

    /**
     * Primitive int, so an absent status is 0, not null.
     */
    private int status;
    private String fyuserAccountId;
    private String nickName;
    private String applyMsg;
    private String schoolId;
    private String fAccountid;
    private String tel;
    private String name;
    private String pinyinName;
    private String icon;
    /**
     * A String here, whereas SendYChatGroupAccountEntity types its detail as Object, so structured
     * detail must arrive already as text.
     */
    private String detail;
    private String userType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFyuserAccountId() {
        return fyuserAccountId;
    }

    public void setFyuserAccountId(String fyuserAccountId) {
        this.fyuserAccountId = fyuserAccountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * The accessor pair is getFAccountid and setFAccountid, so code that maps by bean property
     * name has to match that spelling.
     */
    public String getFAccountid() {
        return fAccountid;
    }

    public void setFAccountid(String fAccountid) {
        this.fAccountid = fAccountid;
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
}
