package com.velratix.wit.mvp.websocket;

import android.text.TextUtils;

import com.velratix.wit.TheApp;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.InviteGroupPersonalEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把服务端资料（通知、好友、群组及成员、关联账号、班级群）写入本地库，并记下更新时间
 */
public class ContactSyncer {

    /**
     * 通知会话（type "1"），不在列表中的删除
     */
    public static void saveInfos1(List<UserInfoEntity.Infos1Bean> list) {
        if (list == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (UserInfoEntity.Infos1Bean bean : list) {
            ids.add(bean.getId());
            saveSession("1", bean.getId(), bean.getName(), bean.getName(), bean.getIcon());
        }
        YChatMsgSessionUtils.removeStaleSessions(ids, "1");
    }

    public static void syncUserInfo(String types, UserInfoEntity userInfo, TargetInfoPresenter presenter) {
        saveInfos1(userInfo.getInfos1());
        if (userInfo.getInfos2() != null && userInfo.getInfos2().getData() != null) {
            for (AccountInfoEntity info : userInfo.getInfos2().getData()) {
                saveFriend(info);
            }
        }
        if (userInfo.getInfos3() != null && userInfo.getInfos3().getData() != null) {
            for (UserInfoEntity.Infos3Bean.DataBean group : userInfo.getInfos3().getData()) {
                GroupHelper.saveGroupFromBean("", group);
                GroupMemberHelper.insertAllMembers("", group);
                List<String> memberIds = new ArrayList<>();
                if (group.getMemebers() != null) {
                    for (AccountInfoEntity member : group.getMemebers()) {
                        memberIds.add(member.getUseraccountId());
                    }
                }
                GroupMemberHelper.updateAbsentMembers(memberIds, String.valueOf(group.getId()), 0);
            }
        }
        if (userInfo.getInfos4() != null && userInfo.getInfos4().getData() != null) {
            List<String> ids = new ArrayList<>();
            for (AccountInfoEntity linked : userInfo.getInfos4().getData()) {
                ids.add(linked.getUseraccountId());
                saveSession("4", linked.getUseraccountId(), linked.getName(), linked.getNick_name(), linked.getIcon());
            }
            YChatMsgSessionUtils.removeStaleSessions(ids, "4");
        }
        if (userInfo.getInfos5() != null && userInfo.getInfos5().getData() != null) {
            for (AccountInfoEntity classInfo : userInfo.getInfos5().getData()) {
                InviteGroupPersonalEntity.GroupDataBean data = new InviteGroupPersonalEntity.GroupDataBean();
                data.setGroupId(classInfo.getId());
                data.setGroupType(5);
                data.setName(classInfo.getName());
                data.setIcon(classInfo.getIcon());
                data.setStatus(classInfo.getStatus());
                InviteGroupPersonalEntity invite = new InviteGroupPersonalEntity();
                invite.setGroupData(data);
                GroupHelper.saveGroupFromInvite(invite);
                String nickName = TextUtils.isEmpty(classInfo.getNick_name()) ? classInfo.getName() : classInfo.getNick_name();
                saveSession("5", classInfo.getId(), classInfo.getName(), nickName, classInfo.getIcon());
            }
        }
        TheApp.PF.setInfoUpdateTime(CookieUtils.getUserAccount(), String.valueOf(System.currentTimeMillis()));
    }

    private static void saveSession(String targetType, String targetId, String name, String nickName, String icon) {
        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(targetType, targetId);
        if (session == null) {
            YChatMsgSessionUtils.saveSession(targetType, targetId, name, nickName, icon);
        } else {
            YChatMsgSessionUtils.updateSessionInfo(session, targetType, targetId, name, nickName, icon);
        }
    }

    /**
     * 已有的好友只更新资料（保留备注名），没有的新增
     */
    private static void saveFriend(AccountInfoEntity info) {
        YChatFriend friend = FriendStore.findPersonalFriend(info.getUseraccountId());
        if (friend == null) {
            FriendStore.insertFriend(info, info.getUseraccountId());
            return;
        }
        friend.setName(info.getName());
        friend.setPinyin_name(info.getPinyinName());
        friend.setTel(info.getTel());
        friend.setIcon(info.getIcon());
        friend.setDetail(info.getDetail());
        friend.setUser_type(info.getUserType());
        friend.setStatus(info.getStatus());
        FriendStore.saveFriend(friend);
    }
}
