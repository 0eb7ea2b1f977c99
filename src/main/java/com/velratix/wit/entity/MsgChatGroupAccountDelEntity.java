/*
 * Carries target_id, target_type and sender_id, the group state as a GroupDetailEntity, and a
 * group_del_members list whose entries each hold only a useraccount_id.
 */
package com.velratix.wit.entity;

import java.util.List;

public class MsgChatGroupAccountDelEntity {

    private String target_id;
    private String target_type;
    private String sender_id;
    private GroupDetailEntity group_detail;
    /**
     * Null rather than empty when missing. Its entries are GroupDelMembersBean, a type distinct
     * from the GroupAddMembersBean in MsgChatFriendAddEntity even though both hold the same single
     * field.
     */
    private List<GroupDelMembersBean> group_del_members;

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

    public GroupDetailEntity getGroup_detail() {
        return group_detail;
    }

    public void setGroup_detail(GroupDetailEntity group_detail) {
        this.group_detail = group_detail;
    }

    public List<GroupDelMembersBean> getGroup_del_members() {
        return group_del_members;
    }

    public void setGroup_del_members(List<GroupDelMembersBean> group_del_members) {
        this.group_del_members = group_del_members;
    }

    /**
     * One entry per listed member, holding only useraccount_id.
     */
    public static class GroupDelMembersBean {

        private String useraccount_id;

        public String getUseraccount_id() {
            return useraccount_id;
        }

        public void setUseraccount_id(String useraccount_id) {
            this.useraccount_id = useraccount_id;
        }
    }
}
