/*
 * Copies a friend-add event into a new AccountInfoEntity: profile fields come from the event's
 * friend_detail object, while status and applyMsg come from the event itself.
 */
package com.velratix.wit.mvp.websocket;

import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.EventFriendAddEntity;

/**
 * bean转换
 */
public class FriendInfoConverter {

    /**
     * 将 EventFriendAddEntity 转换为 AccountInfoEntity
     *
     * @param event 存储好友基本信息的实体类
     * @return 返回转换后的 AccountInfoEntity 对象
     */
    public static AccountInfoEntity toAccountInfo(EventFriendAddEntity event) {
        // Both event and its friend_detail must be non-null, because friend_detail is dereferenced
        // for every profile field.
        AccountInfoEntity accountInfoEntity = new AccountInfoEntity();
        accountInfoEntity.setSchoolId(event.getFriend_detail().getSchoolId());
        accountInfoEntity.setId(event.getFriend_detail().getId());
        // The +"" concatenation turns the value into text, so 1024 becomes "1024" and a null
        // object becomes the string "null"; userType below is converted the same way.
        accountInfoEntity.setUseraccountId(event.getFriend_detail().getUseraccountId()+"");
        accountInfoEntity.setTel(event.getFriend_detail().getTel());
        accountInfoEntity.setName(event.getFriend_detail().getName());
        accountInfoEntity.setPinyinName(event.getFriend_detail().getPinyinName());
        accountInfoEntity.setIcon(event.getFriend_detail().getIcon());
        accountInfoEntity.setStatus(event.getFriend_status());
        accountInfoEntity.setApplyMsg(event.getApply_msg());

        accountInfoEntity.setDetail(event.getFriend_detail().getDetail());
        accountInfoEntity.setUserType(event.getFriend_detail().getUserType()+"");

        return accountInfoEntity;
    }
}
