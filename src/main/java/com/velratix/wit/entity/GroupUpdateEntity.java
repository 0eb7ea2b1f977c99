/*
 * Carries a group update: target_id, target_type and sender_id strings plus the group state as a
 * nested GroupDetailEntity. It has the same fields as GroupForbiddenEntitiy, plus target_type.
 */
package com.velratix.wit.entity;

public class GroupUpdateEntity {

    private String target_id;
    private String target_type;
    private String sender_id;
    private GroupDetailEntity group_detail;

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
}
