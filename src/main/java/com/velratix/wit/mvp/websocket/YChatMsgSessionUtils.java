package com.velratix.wit.mvp.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.TheApp;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.db.greendao.YChatMsgDao;
import com.velratix.wit.db.greendao.YChatMsgSessionDao;
import com.velratix.wit.entity.ChatMsgSessionReadCountEntity;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.mvp.websocket.request.GroupRequestSender;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;

import java.util.ArrayList;
import java.util.List;

public class YChatMsgSessionUtils {

    public static Boolean saveSession(String target_type, String target_id, String name, String nick_name, String icon) {
        YChatMsgSession session = new YChatMsgSession();
        String userAccountId = CookieUtils.getUserAccount();
        String accountId = CookieUtils.getAccount();
        session.setUseraccount_id(userAccountId);
        session.setAccount_id(accountId);
        session.setTarget_type(target_type);
        session.setTarget_id(target_id);
        session.setSender_id(userAccountId);
        session.setName(name);
        session.setNick_name(nick_name);
        if ("1".equals(target_type)) {
            icon = "/appmessages/icon/" + target_type + "/" + target_id + ".png";
        }

        if (!TextUtils.isEmpty(icon)) {
            session.setIcon(icon);
        }

        session.setIs_top(0);
        session.setMsg_setting(1);
        session.setLast_msg_time(System.currentTimeMillis());
        session.setLast_msg_summary("");
        session.setUnread_msg_count(0);
        if (!"1".equals(target_type) && !"4".equals(target_type)) {
            session.setCreate_at(System.currentTimeMillis());
        }

        session.setCreate_by_id(userAccountId);
        session.setUpdate_at(System.currentTimeMillis());
        session.setUpdate_by_id(userAccountId);
        if ("5".equals(target_type)) {
            session.setIs_top(1);
        }

        session.setYchatmsgsession_unique(userAccountId + accountId + target_type + target_id);
        return a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
    }

    public static YChatMsgSession createFriendSession(YChatFriend friend) {
        return createSession(friend.getFriend_useraccount_id(), "2", friend.getFriend_useraccount_id(), friend.getName(), friend.getNick_name(), friend.getIcon());
    }

    public static YChatMsgSession createGroupSession(YChatGroup group) {
        return createSession(group.getGroup_id(), "3", group.getUseraccount_id(), group.getName(), group.getName(), group.getIcon());
    }

    public static YChatMsgSession createSession(String target_id, String target_type, String sender, String name, String nick_name, String icon) {
        YChatMsgSession session = new YChatMsgSession();
        session.setAccount_id(CookieUtils.getAccount());
        session.setUseraccount_id(CookieUtils.getUserAccount());
        session.setTarget_type(target_type);
        session.setTarget_id(target_id);
        session.setSender_id(sender);
        session.setName(name);
        session.setNick_name(nick_name);
        session.setIcon(icon);
        session.setIs_top(0);
        session.setMsg_setting(1);
        session.setLast_msg_time(System.currentTimeMillis());
        session.setLast_msg_summary("");
        session.setUnread_msg_count(0);
        session.setUpdate_at(System.currentTimeMillis());
        session.setUpdate_by_id(session.getUseraccount_id());
        session.setYchatmsgsession_unique(session.getUseraccount_id() + session.getAccount_id() + session.getTarget_type() + session.getTarget_id());

        Boolean inserted=false;
        try {
            inserted= a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
        }catch (Exception ex){
            e.d("插入会话异常");
        }



        return inserted ? session : null;
    }

    public static Boolean updateSessionInfo(YChatMsgSession session, String targetType, String targetId, String name, String nickName, String icon) {
        session.setTarget_type(targetType);
        session.setTarget_id(targetId);
        session.setName(name);
        session.setNick_name(nickName);
        if ("1".equals(targetType)) {
            icon = "/appmessages/icon/" + targetType + "/" + targetId + ".png";
        }

        if (!TextUtils.isEmpty(icon)) {
            session.setIcon(icon);
        }

        session.setUpdate_at(System.currentTimeMillis());
        session.setUpdate_by_id(CookieUtils.getUserAccount());
        return a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
    }

    public static YChatMsgSession applyEventToSession(EventContentBean event, YChatMsgSession session, Boolean isNewSession, TargetInfoPresenter presenter) {
        if (isNewSession) {
            if ("5".equals(session.getTarget_type())) {
                session.setIs_top(1);
            } else {
                session.setIs_top(0);
            }

            session.setCreate_at(event.getCreate_at());
            session.setCreate_by_id(event.getUseraccount_id());

        }

        YChatMsgSession msgSession = applyEventContent(event, session, presenter);
        Boolean resultBool=false;
        try{
            resultBool= a_2.a(YChatMsgSession.class).insertOrReplaceOne(msgSession);
        }catch (Exception ex){
            e.d("更新会话异常");
        }



        return resultBool ? msgSession : null;
    }

    public static YChatMsgSession updateSessionSender(YChatMsgSession session, String sender_id) {
        return updateSessionLastMsgTime(session, sender_id, "", 0L);
    }

    public static YChatMsgSession updateSessionLastMsgTime(YChatMsgSession session, String sender_id, String create_state, Long create_at) {
        YChatMsgSession msgSession = updateSessionTimeAndSender(session, sender_id, create_state, create_at, CookieUtils.getUserAccount());
        Boolean resultBool=false;
        try{
            resultBool= a_2.a(YChatMsgSession.class).insertOrReplaceOne(msgSession);
        }catch (Exception ex){
            e.d("更新会话异常");
        }


        return resultBool ? msgSession : null;
    }

    public static Boolean persistSession(YChatMsgSession session) {
        Boolean resultBool = false;
        try {
            resultBool = a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
        } catch (Exception ex) {
            e.d("更新会话异常：" + ex.getMessage());
        }
        return resultBool;
    }

    private static YChatMsgSession applyEventContent(EventContentBean event, YChatMsgSession session, TargetInfoPresenter presenter) {
        ContentBean content = JSON.parseObject(event.getContent(), ContentBean.class);
        YChatMsgSession msgSession = updateSessionTimeAndSender(session, event.getSender_id(), event.getCreate_state(), event.getCreate_at(), event.getUseraccount_id());
        return applyMessageContentAndNotify("", event.getMsg_type(), content, msgSession, event.getSender_id(), presenter);
    }

    public static YChatMsgSession updateSessionTimeAndSender(YChatMsgSession session, String sender_id, String create_state, Long create_at, String useraccount_id) {
        if ("off".equals(create_state)) {
            session.setLast_msg_time(create_at);
        } else {
            session.setLast_msg_time(System.currentTimeMillis());
        }

        session.setSender_id(sender_id);
        session.setUpdate_at(System.currentTimeMillis());
        session.setUpdate_by_id(useraccount_id);
        return session;
    }

    public static YChatMsgSession applyMessageContent(String target_type, String msg_type, ContentBean content, YChatMsgSession session, String sender_id) {
        return applyMessageContentAndNotify(target_type, msg_type, content, session, sender_id, null);
    }

    public static YChatMsgSession applyMessageContentAndNotify(String target_type, String msg_type, ContentBean content, YChatMsgSession session, String sender_id, TargetInfoPresenter presenter) {
        if (!"template".equals(msg_type) && !"text".equals(msg_type) && !"imagetext".equals(msg_type)) {
            session = updateSessionSummaryAndNotify(session, msg_type, JSON.toJSONString(content), sender_id, session.getTarget_id(), presenter);
        } else {
            if ("template".equals(msg_type)) {
                if (content != null && content.getFirst() != null) {
                    session.setLast_msg_summary(buildSummaryText(content.getHead(), content.getFirst().getValue()));
                }
            } else if ("text".equals(msg_type)) {
                if (content != null) {
                    session.setLast_msg_summary(buildSummaryText(content.getHead(), content.getText()));
                }
            } else if ("imagetext".equals(msg_type) && content != null && content.getData().size() != 0) {
                ContentBean.DataBean dataBean = content.getData().get(0);
                if (dataBean != null) {
                    session.setLast_msg_summary(buildSummaryText(content.getHead(), dataBean.getTitle()));
                }
            }
        }

        return session;
    }

    public static YChatMsgSession updateSessionSummary(YChatMsgSession session, String msgType, String messageContent, String msg_sender_id, String targetId) {
        return updateSessionSummaryAndNotify(session, msgType, messageContent, msg_sender_id, targetId, null);
    }

    public static YChatMsgSession updateSessionSummaryAndNotify(YChatMsgSession session, String msgType, String messageContent, String msg_sender_id, String targetId, TargetInfoPresenter presenter) {
        String summary = RecallResponseHandler.buildMessageSummary("", msgType, messageContent);
        String senderNickname = "";
        if (!"classes_article".equals(msgType)) {
            String targetType = session.getTarget_type();
            if ("3".equals(targetType) || "5".equals(targetType)) {
                if (!"chat_jielong".equals(msgType)) {
                    senderNickname = RecallResponseHandler.resolveSenderNickname(targetType, targetId, msg_sender_id);
                    summary = senderNickname + ":" + summary;
                    if (summary.indexOf("") > -1) {
                        summary = "" + summary.replace("", "");
                    }
                } else {
                    ContentBean bean = JSON.parseObject(messageContent, ContentBean.class);
                    summary = bean.getCreateName() + summary;
                    e.b("" + summary);
                }
            }
        }

        session.setLast_msg_summary(summary);
        // Sender nickname unknown in this chat: cache the session and request the sender's details
        if (TextUtils.isEmpty(senderNickname) && !"classes_article".equals(msgType) && "5".equals(session.getTarget_type())) {
            a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
            TheApp.PF.saveValue(msg_sender_id, JSON.toJSONString(session));
            String schoolid = CookieUtils.getSchool();
            GroupRequestSender.sendRequest(schoolid, targetId, "", msg_sender_id, "", presenter);
        }

        return session;
    }

    private static String buildSummaryText(String head, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() >= 30) {
                text = text.substring(0, 30);
            }
        } else {
            text = "";
        }

        return TextUtils.isEmpty(head) ? text : head;
    }

    public static YChatMsgSession findSessionForCurrentUser(String target_type, String target_id) {
        String account_id = CookieUtils.getAccount();
        String useraccount_id = CookieUtils.getUserAccount();
        return findSession(account_id, useraccount_id, target_type, target_id);
    }

    public static YChatMsgSession findSession(String account_id, String useraccount_id, String target_type, String target_id) {
        try {
            YChatMsgSession session = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Account_id.eq(account_id), YChatMsgSessionDao.Properties.Useraccount_id.eq(useraccount_id), YChatMsgSessionDao.Properties.Target_type.eq(target_type), YChatMsgSessionDao.Properties.Target_id.eq(target_id)).unique();
            e.b("查询会话是否存在；" + JSON.toJSONString(session));
            return session;
        } catch (Exception ex) {
            e.d("查询数据库是否存在异常：" + ex.getMessage());
            return null;
        }
    }

    public static List<YChatMsgSession> listSessionsByType(String type, String accountId) {
        List list = null;

        try {
            list = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Account_id.eq(accountId), YChatMsgSessionDao.Properties.Target_type.eq(type)).list();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }

        return list;
    }

    public static YChatMsgSession loadSessionById(String id) {
        YChatMsgSession session = null;

        try {
            session = a_2.a(YChatMsgSession.class).loadOne(Long.parseLong(id));
        } catch (Exception ex) {
            e.d("查找当前会话异常：" + ex.getMessage());
        }

        e.b("根据session_id查找会话:" + JSON.toJSONString(session));
        return session;
    }

    public static List<YChatMsgSession> listSessionsOfTypeForUser(String accountId, String useraccountId, String target_type) {
        try {
            List<YChatMsgSession> list = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Account_id.eq(accountId), YChatMsgSessionDao.Properties.Useraccount_id.eq(useraccountId), YChatMsgSessionDao.Properties.Target_type.eq(target_type)).list();
            e.b("查找类型下会话：" + JSON.toJSONString(list));
            return list;
        } catch (Exception ex) {
            e.d("查找改用户该类型会话：" + ex.getMessage());
            return null;
        }
    }

    public static void updateReadCount(ChatMsgSessionReadCountEntity chatMsgSessionReadCountEntity) {
        try {
            YChatMsgSession session = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Id.eq(chatMsgSessionReadCountEntity.getId())).unique();
            if (!"5".equals(session.getTarget_type())) {
                session.setUnread_msg_count(chatMsgSessionReadCountEntity.getCount());
            }

            e.b("" + JSON.toJSONString(session));
            a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
        } catch (Exception ex) {
            e.d("更新已读异常:" + ex.getMessage());
        }

    }

    public static void updateUnreadCountForTarget(String targetType, String target_id, int unreadCount) {
        try {
            List<YChatMsgSession> sessions = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Target_id.eq(target_id), YChatMsgSessionDao.Properties.Target_type.eq(targetType)).list();
            e.b("" + JSON.toJSONString(sessions));

            for (YChatMsgSession session : sessions) {
                session.setUnread_msg_count(unreadCount);
                a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
            }
        } catch (Exception ex) {
            e.d("更新已读异常:" + ex.getMessage());
        }

    }

    public static Boolean updateMsgSetting(String id, int setting) {
        Boolean flag = false;
        YChatMsgSession session = null;

        try {
            session = a_2.a(YChatMsgSession.class).loadOne(Long.parseLong(id));
            if (session != null) {
                session.setMsg_setting(setting);
                flag = a_2.a(YChatMsgSession.class).updateOne(session);
                if ("3".equals(session.getTarget_type()) || "5".equals(session.getTarget_type())) {
                    YChatGroup group = GroupHelper.findGroupByGroupId(session.getTarget_id());
                    if (group != null) {
                        group.setMsg_setting(setting);
                        GroupHelper.updateGroup(group);
                    }
                }
            }

            e.b("" + JSON.toJSONString(session));
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }

        e.b("" + flag);
        return flag;
    }

    public static void updateIsTop(String session_id, int isTop) {
        try {
            YChatMsgSession session = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Id.eq(session_id)).unique();
            session.setIs_top(isTop);
            a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
        } catch (Exception ex) {
            e.d("");
        }

    }

    public static String getSessionListJson() {
        String json = "";
        String user_account_id = CookieUtils.getUserAccount();
        String account_id = CookieUtils.getAccount();
        List<YChatMsgSession> list = null;
        if (!TextUtils.isEmpty(user_account_id) && !TextUtils.isEmpty(account_id)) {
            try {
                list = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Create_at.isNotNull(), YChatMsgSessionDao.Properties.Account_id.eq(account_id), YChatMsgSessionDao.Properties.Useraccount_id.eq(user_account_id), YChatMsgSessionDao.Properties.Name.isNotNull()).orderDesc(YChatMsgSessionDao.Properties.Is_top).orderDesc(YChatMsgSessionDao.Properties.Last_msg_time).list();
            } catch (Exception ex) {
                e.d("查询会话列表异常");
                list = new ArrayList();
            }

            json = JSON.toJSONString(list);
        } else {
            e.d("异常：useraccountId或accountId为空异常");
        }

        e.b("获取会话列表：" + json);
        return json;
    }

    public static void clearSessionAndMessages(String id) {
        try {
            String useraccountId = CookieUtils.getUserAccount();
            if (!TextUtils.isEmpty(useraccountId)) {
                YChatMsgSession session = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Useraccount_id.eq(useraccountId), YChatMsgSessionDao.Properties.Id.eq(id)).unique();
                session.setCreate_at(null);
                session.setUnread_msg_count(0);
                a_2.a(YChatMsgSession.class).insertOrReplaceOne(session);
                List<YChatMsg> ychatmsg = a_2.a(YChatMsg.class).queryBuilder().where(YChatMsgDao.Properties.Session_id.eq(id)).list();
                a_2.a(YChatMsg.class).deleteSome(ychatmsg);
            } else {
                e.d("");
            }
        } catch (Exception ex) {
            e.d("删除会话异常");
        }

    }

    public static void refreshSessionAfterMsgDelete(String sessionId) {
        String userAccountId = CookieUtils.getUserAccount();
        if (!TextUtils.isEmpty(userAccountId)) {
            List<YChatMsg> msgs = YChatMsgUtils.queryMsgsByType("", sessionId, 1);
            e.b("删除消息后是否存在消息：" + JSON.toJSONString(msgs));
            YChatMsgSession session = a_2.a(YChatMsgSession.class).loadOne(Long.parseLong(sessionId));
            e.b("删除消息后查询对应会话：" + JSON.toJSONString(session));
            if (msgs.size() > 0) {
                YChatMsg msg = msgs.get(0);
                if ("2".equals(msg.getStatus())) {
                    session.setLast_msg_summary(msg.getRecall_summary());
                } else {
                    ContentBean contentBean = JSON.parseObject(msg.getContent(), ContentBean.class);
                    session = applyMessageContent(msg.getStatus(), msg.getMsg_type(), contentBean, session, msg.getSender_id());
                }

                session.setLast_msg_time(msg.getUpdate_at());
            } else {
                session.setLast_msg_summary("");
            }

            Boolean result = a_2.a(YChatMsgSession.class).updateOne(session);
            if (!result) {
                e.d("删除消息后更新会话概要异常");
            }
        } else {
            e.d("");
        }

    }

    public static void removeStaleSessions(List<String> list, String target_type) {
        try {
            List<YChatMsgSession> sessions = a_2.a(YChatMsgSession.class).queryBuilder().where(YChatMsgSessionDao.Properties.Account_id.eq(CookieUtils.getAccount()), YChatMsgSessionDao.Properties.Useraccount_id.eq(CookieUtils.getUserAccount()), YChatMsgSessionDao.Properties.Target_type.eq(target_type), YChatMsgSessionDao.Properties.Target_id.notIn(list)).list();
            a_2.a(YChatMsgSession.class).deleteSome(sessions);
        } catch (Exception ex) {
            e.d("删除不存在的关联账号异常：" + ex.getMessage());
        }

    }

    public static YChatMsgSession ensureCreateTime(YChatMsgSession session) {
        if ("5".equals(session.getTarget_type()) && session.getCreate_at() == null) {
            session.setCreate_at(System.currentTimeMillis());
            a_2.a(YChatMsgSession.class).updateOne(session);
        }

        return session;
    }
}
