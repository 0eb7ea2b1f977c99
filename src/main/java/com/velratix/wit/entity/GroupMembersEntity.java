/*
 * Describes one group member: a record id, the member's useraccountId, tel, name, nick_name and
 * icon, an int status, a detail string and a userType string. It is the element type of the
 * group_members list in MsgChatFriendAddEntity.
 */
package com.velratix.wit.entity;

public class GroupMembersEntity {

    /**
     * A field separate from useraccountId, so the two ids must not be used interchangeably.
     */
    private String id;
    private String useraccountId;
    private String tel;
    private String name;
    private String nick_name;
    private String icon;
    /**
     * A primitive int, so a member with no status reads 0.
     */
    private int status;
    private String detail;
    private String userType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
