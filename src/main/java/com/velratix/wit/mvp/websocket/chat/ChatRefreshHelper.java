package com.velratix.wit.mvp.websocket.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.TheApp;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.db.greendao.YChatMsgSessionDao;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.ChatMsgSender;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.mvp.websocket.viewutils.SessionWebNotifier;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数统计，及补全群成员资料后的界面刷新
 */
public class ChatRefreshHelper {

    /**
     * 当前用户所有会话的未读数之和
     */
    public static int countUnread(String logTag) {
        int count = 0;
        try {
            List<YChatMsgSession> sessions = DevRing.a(YChatMsgSession.class).queryBuilder()
                    .where(YChatMsgSessionDao.Properties.Account_id.eq(CookieUtils.getAccount()),
                            YChatMsgSessionDao.Properties.Useraccount_id.eq(CookieUtils.getUserAccount()))
                    .list();
            for (YChatMsgSession session : sessions) {
                count += session.getUnread_msg_count();
            }
        } catch (Exception ex) {
            e.d(logTag + "：统计未读数异常：" + ex.getMessage());
        }
        e.b(logTag + "：" + count);
        return count;
    }

    /**
     * 服务端返回了本地没有的群成员：保存该成员，并把等待该成员资料的消息（或会话）重新推送到界面
     */
    public static void refreshChatView(Activity activity, WebView webView, String groupId, AccountInfoEntity info) {
        GroupMemberHelper.insertMemberFromAccount(groupId, "", info);
        String cached = TheApp.PF.getValue(info.getUseraccountId());
        if (TextUtils.isEmpty(cached)) {
            return;
        }
        JSONObject object = JSON.parseObject(cached);
        if (object.containsKey("msg_type")) {
            List<SendYChatMsgEntity> list = new ArrayList<>();
            list.add(object.toJavaObject(SendYChatMsgEntity.class));
            ChatJsCaller.pushNewGroupMsgDiv(activity, webView, ChatMsgSender.fillSenderInfo(list, groupId));
        } else {
            SessionWebNotifier.updateSession(activity, webView, YChatMsgSessionUtils.loadSessionById(object.getString("id")));
        }
    }
}
