/*
 * Static helpers that turn friend and group-member refreshes into
 * TargetInfoPresenter.listTargetInfo calls with isNeedToInit false, an empty action and types "2".
 * Whether the target counts as a friend or as a group member depends only on whether a groupId is
 * passed.
 */
package com.velratix.wit.mvp.websocket.request;

import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;

/**
 * 向服务端请求单个好友或群成员的资料；结果经 TargetInfoPresenter 以 type "2" 返回。
 */
public class GroupRequestSender {

    /**
     * 请求群成员资料（本地没有该成员时）
     */
    public static void requestGroupAccount(String schoolId, String groupId, String s3, String targetUseraccountId, String s5, TargetInfoPresenter presenter) {
        // A null presenter makes this a no-op. requestFriendInfo and requestGroupUserInfo have no
        // such check, so they need a non-null presenter.
        if (presenter != null) {
            presenter.listTargetInfo(false, "", "2", groupId, targetUseraccountId);
        }
    }

    public static void sendRequest(String schoolId, String groupId, String s3, String senderId, String s5, TargetInfoPresenter presenter) {
        requestGroupAccount(schoolId, groupId, s3, senderId, s5, presenter);
    }

    /**
     * 刷新好友资料
     */
    public static void requestFriendInfo(String targetType, String friendUseraccountId, TargetInfoPresenter presenter) {
        // The empty groupId makes the presenter leave group_id out, which marks the target as a
        // friend.
        presenter.listTargetInfo(false, "", "2", "", friendUseraccountId);
    }

    /**
     * 刷新群成员资料
     */
    public static void requestGroupUserInfo(String targetType, String schoolId, String groupId, String groupAccountId, String groupUseraccountId, String userType, TargetInfoPresenter presenter) {
        presenter.listTargetInfo(false, "", "2", groupId, groupUseraccountId);
    }
}
