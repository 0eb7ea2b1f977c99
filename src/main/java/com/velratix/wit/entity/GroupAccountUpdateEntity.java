/*
 * Describes an update to group members. target_id and target_type name the target, sender_id names
 * the sender, and group_upd_members lists member entries, each with a useraccountId, nick_name and
 * icon.
 */
package com.velratix.wit.entity;

import java.util.List;

public class GroupAccountUpdateEntity {

    private String target_id;
    private String target_type;
    private String sender_id;
    /**
     * Null when absent. Each entry is a GroupUpdMembersBean whose fields stay null for any value
     * that was never set.
     */
    private List<GroupUpdMembersBean> group_upd_members;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public List<GroupUpdMembersBean> getGroup_upd_members() {
        return group_upd_members;
    }

    public void setGroup_upd_members(List<GroupUpdMembersBean> group_upd_members) {
        this.group_upd_members = group_upd_members;
    }

    /**
     * Holds one member's useraccountId with the nick_name and icon strings for that member; all
     * three are null until set.
     */
    public static class GroupUpdMembersBean {

        private String useraccountId;
        private String nick_name;
        private String icon;

        public String getUseraccountId() {
            return useraccountId;
        }

        public void setUseraccountId(String useraccountId) {
            this.useraccountId = useraccountId;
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
    }
}
