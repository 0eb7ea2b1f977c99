/*
 * Describes a group: its id, name, nickName and icon, an int groupType and status, and the manager
 * ids held in one string. Several event entities nest this same type, so a field change here
 * affects all of them.
 */
package com.velratix.wit.entity;

public class GroupDetailEntity {

    private String id;
    /**
     * A primitive int, like status, so both read 0 when unset.
     */
    private int groupType;
    private String name;
    private String nickName;
    private String icon;
    /**
     * A single string rather than a list; any splitting into separate ids happens in the code that
     * reads it.
     */
    private String manageAccountIds;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getManageAccountIds() {
        return manageAccountIds;
    }

    public void setManageAccountIds(String manageAccountIds) {
        this.manageAccountIds = manageAccountIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
