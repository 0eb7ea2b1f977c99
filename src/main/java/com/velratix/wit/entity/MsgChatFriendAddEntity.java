/*
 * Carries target_id and sender_id, a create_state string, a create_at time and the group as a
 * GroupDetailEntity. It also holds two member lists: group_add_members with ids only, and
 * group_members with full GroupMembersEntity records.
 */
package com.velratix.wit.entity;

import java.util.List;

public class MsgChatFriendAddEntity {

    private String target_id;
    private String sender_id;
    private String create_state;
    /**
     * A boxed Long, unlike the primitive long in EventFriendAddEntity. An absent value is
     * therefore null, and unboxing it throws a NullPointerException.
     */
    private Long create_at;
    private GroupDetailEntity group_detail;
    /**
     * Either list may be null independently of the other, so each must be checked on its own.
     */
    private List<GroupAddMembersBean> group_add_members;
    private List<GroupMembersEntity> group_members;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getCreate_state() {
        return create_state;
    }

    public void setCreate_state(String create_state) {
        this.create_state = create_state;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public GroupDetailEntity getGroup_detail() {
        return group_detail;
    }

    public void setGroup_detail(GroupDetailEntity group_detail) {
        this.group_detail = group_detail;
    }

    public List<GroupAddMembersBean> getGroup_add_members() {
        return group_add_members;
    }

    public void setGroup_add_members(List<GroupAddMembersBean> group_add_members) {
        this.group_add_members = group_add_members;
    }

    public List<GroupMembersEntity> getGroup_members() {
        return group_members;
    }

    public void setGroup_members(List<GroupMembersEntity> group_members) {
        this.group_members = group_members;
    }

    /**
     * Keeps only useraccount_id for each added member, with no name or icon.
     */
    public static class GroupAddMembersBean {

        private String useraccount_id;

        public String getUseraccount_id() {
            return useraccount_id;
        }

        public void setUseraccount_id(String useraccount_id) {
            this.useraccount_id = useraccount_id;
        }
    }
}
