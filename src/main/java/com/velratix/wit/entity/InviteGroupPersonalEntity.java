/*
 * Wraps a single groupData object. GroupDataBean repeats the group fields of GroupDetailEntity,
 * but it names the id groupId and has no nickName, so the two types cannot be swapped without
 * mapping their fields.
 */
package com.velratix.wit.entity;

public class InviteGroupPersonalEntity {

    private GroupDataBean groupData;

    public GroupDataBean getGroupData() {
        return groupData;
    }

    public void setGroupData(GroupDataBean groupData) {
        this.groupData = groupData;
    }

    /**
     * groupType and status are primitive ints, so both read 0 when unset, while the string fields
     * read null.
     */
    public static class GroupDataBean {

        private String groupId;
        private int groupType;
        private String name;
        private String icon;
        private String manageAccountIds;
        private int status;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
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
}
