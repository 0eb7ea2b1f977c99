/*
 * Three string fields, a group user-account id, an id and a target type, each with a plain getter
 * and setter and no validation.
 */
package com.velratix.wit.entity;

public class GetUserInfomationEntity {

    private String group_useraccount_id;
    private String id;
    private String target_type;
    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getGroup_useraccount_id() {
        return group_useraccount_id;
    }

    public void setGroup_useraccount_id(String group_useraccount_id) {
        this.group_useraccount_id = group_useraccount_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
