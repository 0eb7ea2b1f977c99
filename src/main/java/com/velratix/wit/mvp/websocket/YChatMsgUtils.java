/*
 * Static helpers around the YChatMsg table: they build and insert rows from socket events, run
 * greenDAO queries by session, type, status and time, and turn rows into SendYChatMsgEntity
 * objects. Paging works in two steps: queryMsgPageBeforeId reads the anchor row's msg_time and
 * then fetches older rows, and loadMoreMsgs parses a JSON request, calls it with a page size of 10
 * and returns the page as JSON. Unread counts match status "0", and markAllRead writes "1". Most
 * methods catch exceptions, pass the message to e.d or e.b, and return an empty list, null, 0,
 * false or "" instead of throwing.
 */
package com.velratix.wit.mvp.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.db.greendao.YChatMsgDao;
import com.velratix.wit.entity.ChatMsgMoreEntity;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.util.DateUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.db.GreenTableManager;
import com.ljy.devring.e.e;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息数据处理
 */
public class YChatMsgUtils {
    /**
     * 从socket传递消息创建YChatMsg
     * @param event socket传递消息
     * @param sessionBean 会话实体
     */
    public static YChatMsg createMsgFromEvent(EventContentBean event, YChatMsgSession sessionBean,String relate_id) {
        com.velratix.wit.db.YChatMsg ychatMsg = new com.velratix.wit.db.YChatMsg();
        ychatMsg.setUseraccount_id(event.getUseraccount_id());
        // account_id is copied only when non-empty, so an empty value leaves the field at its
        // default.
        if (!TextUtils.isEmpty(event.getAccount_id())) {
            ychatMsg.setAccount_id(event.getAccount_id());
        }
        ychatMsg.setSession_id(String.valueOf(sessionBean.getId()));
        ychatMsg.setSender_id(event.getSender_id());
        ychatMsg.setSender_name(event.getSender_name());
        ychatMsg.setMsg_type(event.getMsg_type());
        if (!TextUtils.isEmpty(relate_id)) {
            ychatMsg.setRelate_id(relate_id);
        }

        // The content is parsed for every message type, not only chat_jielong, because
        // fileCategory and the voice read flag below are read from it.
        ContentBean contentBean = JSONObject.parseObject(event.getContent(), ContentBean.class);
        // For chat_jielong the name is rewritten and the content is re-serialized: the current
        // user's own message keeps its name or falls back to "我", and anyone else's takes
        // createName.
        if ("chat_jielong".equals(event.getMsg_type())) {
            if (event.getSender_id().equals(CookieUtils.getUserAccount())) {
                contentBean.setName(TextUtils.isEmpty(contentBean.getName()) ? "我" : contentBean.getName());
            } else {
                contentBean.setName(contentBean.getCreateName());
            }
            contentBean.setPrefix(contentBean.getPrefix());
            ychatMsg.setContent(JSONObject.toJSONString(contentBean));
        } else {
            ychatMsg.setContent(event.getContent());
        }
        ychatMsg.setFileCategory(contentBean.getFileCategory());

        // A missing status is stored as "1", so the message is not matched by the unread counters,
        // which look for "0".
        ychatMsg.setStatus(TextUtils.isEmpty(event.getStatus()) ? "1" : event.getStatus());
        if ("chat_voice".equals(event.getMsg_type())) {
            String read = contentBean.getRead();
            // Voice messages default read to "0", which is the value queryVoiceMsgsAfter looks for
            // when it collects unplayed clips.
            ychatMsg.setRead(TextUtils.isEmpty(read) ? "0" : read);
        }
        // Both timestamps come from the session's last_msg_time, not from the event.
        ychatMsg.setCreate_at(sessionBean.getLast_msg_time());
        ychatMsg.setUpdate_at(sessionBean.getLast_msg_time());
        ychatMsg.setOrgin_msg_id(event.getMsg_id());

        // create_state "on" stamps the message with the local clock; any other value keeps the
        // event's create_at.
        if ("on".equals(event.getCreate_state())) {
            ychatMsg.setMsg_time(System.currentTimeMillis());
        } else {
            ychatMsg.setMsg_time(event.getCreate_at());
        }
        // The key is a plain concatenation, e.g. useraccount_id "7", account_id "12", session id 3
        // and msg_id "88" give "712388"; a null account_id adds the text "null".
        ychatMsg.setYchatmsg_unique(event.getUseraccount_id() + event.getAccount_id() + sessionBean.getId() + event.getMsg_id());
        String  msg_flag="succeed";
        String errorMsg = "插入消息异常";
        try {
             // The outcome has three values: "succeed" when insertOne returns true, "other" when
             // it returns false or throws for any other reason, and "unique" when the exception
             // text contains UNIQUE, which is what a repeat of the same key produces.
             Boolean inserted=DevRing.a(com.velratix.wit.db.YChatMsg.class)
                     .insertOne(ychatMsg);
            if(inserted){
                msg_flag="succeed";
            }else{
                msg_flag="other";
            }
        } catch (Exception ex) {
            if (ex.getMessage().contains("UNIQUE")) {
                msg_flag="unique";
                e.d("插入消息违反唯一约束异常：" + ex.getMessage());
            } else {
                msg_flag="other";
                errorMsg = "插入消息异常：" + ex.getMessage();
                e.d(errorMsg);
            }
        }

        // On failure the caller gets a placeholder instead of null: its status holds the outcome
        // flag and its msg_type holds errorMsg, which stays at the default text unless the
        // exception was not a UNIQUE violation.
        if(msg_flag.equals("succeed")){
            return ychatMsg;
        }else{
            YChatMsg placeholder = new YChatMsg();
            placeholder.setStatus(msg_flag);
            placeholder.setMsg_type(errorMsg);
            return placeholder;
        }
    }

    /**
     * 从socket传递消息创建YChatMsg
     * @param event socket传递消息
     * @param sessionBean 会话实体
     */
    public static YChatMsg createMsgFromEvent(EventContentBean event, YChatMsgSession sessionBean){
        // Only "confirm" messages pass on relate_id; every other type passes "", which the
        // three-argument version skips.
        String relate_id = "";
        if("confirm".equals(event.getMsg_type())){
            relate_id = event.getRelate_id();
        }

        return createMsgFromEvent(event,sessionBean,relate_id);
    }

    /**
     * 查询某种类型消息listEntity
     */
    public static List<SendYChatMsgEntity> queryMsgEntities(String msg_type, String session_id, String target_type, int limit) {
        return toSendEntities(queryMsgsByType(msg_type, session_id, limit), target_type);
    }

    /**
     * 查询某种类型消息
     */
    public static List<com.velratix.wit.db.YChatMsg> queryMsgsByType(String msg_type, String session_id, int limit) {
        // The query has three branches: an empty type returns every message in the session,
        // "chat_text" returns all but classes_article, and any other type is matched exactly. Each
        // returns the newest rows first, with id breaking ties on equal msg_time, capped at limit.
        List<com.velratix.wit.db.YChatMsg> dataList = null;
        try {
            GreenTableManager mgr = DevRing.a(com.velratix.wit.db.YChatMsg.class);
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = mgr.queryBuilder();

            if (TextUtils.isEmpty(msg_type)) {
                dataList = qbMsg.where(YChatMsgDao.Properties.Session_id.eq(session_id))
                        .orderDesc(YChatMsgDao.Properties.Msg_time)
                        .orderDesc(YChatMsgDao.Properties.Id)
                        .limit(limit).list();
            } else if ("chat_text".equals(msg_type)) {
                dataList = qbMsg.where(YChatMsgDao.Properties.Msg_type.notEq("classes_article"), YChatMsgDao.Properties.Session_id.eq(session_id))
                        .orderDesc(YChatMsgDao.Properties.Msg_time)
                        .orderDesc(YChatMsgDao.Properties.Id)
                        .limit(limit).list();
            } else {
                dataList = qbMsg.where(YChatMsgDao.Properties.Msg_type.eq(msg_type), YChatMsgDao.Properties.Session_id.eq(session_id))
                        .orderDesc(YChatMsgDao.Properties.Msg_time)
                        .orderDesc(YChatMsgDao.Properties.Id)
                        .limit(limit).list();
            }
            // Only the try block assigns dataList, so on failure the catch below supplies an empty
            // list.
            e.b("根据id查询消息：" + JSONObject.toJSONString(dataList));
        } catch (Exception ex) {
            e.d("获取消息类别异常：" + ex.getMessage());
            dataList = new ArrayList();
        }
        return dataList;
    }

    /**
     * 查询某session某个id之前消息（分页）
     * @param msg_type 消息类型
     * @param session_id 会话id
     * @param lastMsgId 最后一条消息id
     * @param target_type 目标类型
     * @param limit 每页加载条数
     */
    public static List<SendYChatMsgEntity> queryMsgPageBeforeId(String msg_type, String session_id, Long lastMsgId, String target_type, int limit) {
        List<com.velratix.wit.db.YChatMsg> dataList;
        try {
            if (TextUtils.isEmpty(msg_type)) {
                // The anchor row's msg_time is read first; if no row matches, unique() yields
                // null, getMsg_time throws, and the catch returns an empty page.
                Long msgTime = DevRing.a(
                        com.velratix.wit.db.YChatMsg.class).queryBuilder().where(
                        YChatMsgDao.Properties.Session_id.eq(session_id), YChatMsgDao.Properties.Id.eq(lastMsgId))
                        .unique().getMsg_time();

                // le keeps rows that share the anchor's timestamp, and the anchor itself is
                // excluded by id; e.g. an anchor with id 50 at time 1000 returns id 49 at 1000 and
                // id 48 at 990, newest first.
                dataList = DevRing.a(com.velratix.wit.db.YChatMsg.class).queryBuilder()
                        .where(YChatMsgDao.Properties.Session_id.eq(session_id),
                                YChatMsgDao.Properties.Id.notEq(lastMsgId),
                                YChatMsgDao.Properties.Msg_time.le(msgTime))
                        .orderDesc(YChatMsgDao.Properties.Msg_time)
                        .limit(limit).list();
            } else {
                // The page query uses its own builder because a QueryBuilder accumulates where
                // conditions, and reusing it for the anchor lookup would add Id.eq(lastMsgId) to
                // the page filter.
                QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = DevRing.a(com.velratix.wit.db.YChatMsg.class).queryBuilder();
                if("chat_text".equals(msg_type)){
                    // For "chat_text" the anchor must itself not be a classes_article row, and the
                    // page uses the same type filter as queryMsgsByType.
                    Long msgTime = DevRing.a(
                            com.velratix.wit.db.YChatMsg.class).queryBuilder().where(
                                    YChatMsgDao.Properties.Session_id.eq(session_id),YChatMsgDao.Properties.Msg_type.notEq("classes_article"),
                                    YChatMsgDao.Properties.Id.eq(lastMsgId))
                            .unique().getMsg_time();
                    dataList = qbMsg.where(
                            YChatMsgDao.Properties.Session_id.eq(session_id),
                            YChatMsgDao.Properties.Msg_type.notEq("classes_article"),
                            YChatMsgDao.Properties.Id.notEq(lastMsgId),
                            YChatMsgDao.Properties.Msg_time.le(msgTime))
                            .orderDesc(YChatMsgDao.Properties.Msg_time)
                            .limit(limit).list();
                }else{
                    Long msgTime = DevRing.a(
                            com.velratix.wit.db.YChatMsg.class).queryBuilder().where(
                                    YChatMsgDao.Properties.Session_id.eq(session_id),YChatMsgDao.Properties.Msg_type.eq(msg_type),
                                    YChatMsgDao.Properties.Id.eq(lastMsgId))
                            .unique().getMsg_time();
                    dataList = qbMsg.where(
                            YChatMsgDao.Properties.Session_id.eq(session_id),
                            YChatMsgDao.Properties.Msg_type.eq(msg_type),
                            YChatMsgDao.Properties.Id.notEq(lastMsgId),
                            YChatMsgDao.Properties.Msg_time.le(msgTime))
                            .orderDesc(YChatMsgDao.Properties.Msg_time)
                            .limit(limit).list();
                }
            }
        } catch (Exception ex) {
            e.b("查询分页异常：" + ex.getMessage());
            dataList = new ArrayList<>();
        }
        return toSendEntities(dataList, target_type);
    }


    /**
     * YChatMsg列表转换为SendYChatMsgEntity列表
     */
    public static List<SendYChatMsgEntity> toSendEntities(List<com.velratix.wit.db.YChatMsg> ychatMsgList, String target_type) {
        // Requires a non-null list. Each content string is parsed into a JSONObject, and each
        // timestamp is formatted with DateUtils only when it is set; old_update_at keeps the raw
        // update_at millis alongside the formatted text.
        List<SendYChatMsgEntity> list = new ArrayList<>();
        for (com.velratix.wit.db.YChatMsg data : ychatMsgList) {
            SendYChatMsgEntity entity = new SendYChatMsgEntity();
            entity.setId(data.getId());
            entity.setUseraccount_id(data.getUseraccount_id());
            entity.setAccount_id(data.getAccount_id());
            entity.setSession_id(data.getSession_id());
            entity.setSender_name(data.getSender_name());
            entity.setSender_id(data.getSender_id());
            entity.setMsg_type(data.getMsg_type());
            entity.setContent(JSONObject.parseObject(data.getContent()));
            entity.setStatus(data.getStatus());
            entity.setRead(data.getRead());
            entity.setRecall_summary(data.getRecall_summary());
            entity.setTarget_type(target_type);
            if (data.getCreate_at() != null) {
                entity.setCreate_at(DateUtils.formatDate(new Date(data.getCreate_at())));
            }
            entity.setOrgin_msg_id(data.getOrgin_msg_id());
            entity.setMsg_time(data.getMsg_time());
            if (data.getUpdate_at() != null) {
                entity.setUpdate_at(DateUtils.formatDate(new Date(data.getUpdate_at())));
                entity.setOld_update_at(data.getUpdate_at());
            }
            entity.setRelate_id(data.getRelate_id());
            list.add(entity);
        }
        return list;
    }

    /**
     * 多条件删除会话消息
     */
    public static void deleteMsgs(String session_id, String ids) {
        // ids is a comma-separated list of row ids; e.g. "12,,15" deletes 12 and 15, and the
        // empty piece is skipped. A non-numeric piece ends the loop and skips the session refresh,
        // but rows already deleted stay deleted.
        try {
            String[] idArr = ids.split(",");
            for (String id : idArr) {
                if (!TextUtils.isEmpty(id)) {
                    DevRing.a(com.velratix.wit.db.YChatMsg.class).deleteOneByKey(Long.parseLong(id));
                }
            }
            // The session is refreshed once, after all the listed rows are deleted.
            YChatMsgSessionUtils.refreshSessionAfterMsgDelete(session_id);
        } catch (Exception ex) {
            e.d("删除消息异常：" + ex.getMessage());
        }
    }

    /**
     * 加载更多消息
     */
    public static String loadMoreMsgs(String posParam, String target_id, String target_type) {
        List<SendYChatMsgEntity> data;
        String result = "";

        try {
            // posParam must be JSON carrying msg_type, session_id and last_id, and last_id must
            // parse as a long; any failure leaves the result as "".
            ChatMsgMoreEntity moreEntity = JSONObject.parseObject(posParam, ChatMsgMoreEntity.class);
            // An empty msg_type pages across all types with an empty target_type and no sender
            // info filled in; a typed page is passed through ChatMsgSender.fillSenderInfo with
            // target_id.
            if (TextUtils.isEmpty(moreEntity.getMsg_type())) {
                //全部分页
                data = YChatMsgUtils.queryMsgPageBeforeId(moreEntity.getMsg_type(), moreEntity.getSession_id(), Long.parseLong(moreEntity.getLast_id())
                        , "", 10);
            } else {
                data = ChatMsgSender.fillSenderInfo(
                        YChatMsgUtils.queryMsgPageBeforeId(moreEntity.getMsg_type(), moreEntity.getSession_id(), Long.parseLong(moreEntity.getLast_id())
                                , target_type, 10), target_id, null);
            }
            result = JSONArray.toJSONString(data);
            e.b("分页：" + result);

        } catch (Exception ex) {
            e.d("加载更多消息异常：" + ex.getMessage());
        }

        return result;
    }

    /**
     * 查找消息
     */
    public static com.velratix.wit.db.YChatMsg findMsgByOriginId(String account_id, String useraccount_id, String orgin_msg_id) {
        com.velratix.wit.db.YChatMsg curMsg = null;

        try {
            GreenTableManager mgr = DevRing.a(com.velratix.wit.db.YChatMsg.class);
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = mgr.queryBuilder();

            // The three fields together must identify a single row: with no match curMsg stays
            // null, and since greenDAO's unique() throws when several rows match, that case is
            // caught and also returns null.
            curMsg = qbMsg.where(
                    YChatMsgDao.Properties.Account_id.eq(account_id),
                    YChatMsgDao.Properties.Useraccount_id.eq(useraccount_id),
                    YChatMsgDao.Properties.Orgin_msg_id.eq(orgin_msg_id))
                    .unique();
        } catch (Exception ex) {
            e.d("查找消息异常：" + ex.getMessage());
        }
        e.b("更新响应消息查找消息：" + JSONObject.toJSONString(curMsg));
        return curMsg;
    }

    /**
     * 查找相同common_msg_id消息列表
     */
    public static List<com.velratix.wit.db.YChatMsg> findMsgsByOriginIdLike(String account_id, String useraccount_id, String orgin_msg_id) {
        List<com.velratix.wit.db.YChatMsg> dataList = null;

        try {
            GreenTableManager mgr = DevRing.a(com.velratix.wit.db.YChatMsg.class);
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = mgr.queryBuilder();

            // Matches orgin_msg_id as a substring, so "abc" finds both "abc_1" and "x_abc". On
            // failure the method returns null, not an empty list.
            dataList = qbMsg.where(
                    YChatMsgDao.Properties.Account_id.eq(account_id),
                    YChatMsgDao.Properties.Useraccount_id.eq(useraccount_id),
                    YChatMsgDao.Properties.Orgin_msg_id.like("%"+orgin_msg_id+"%"))
                    .list();
        } catch (Exception ex) {
            e.d("查找消息异常：" + ex.getMessage());
        }
        e.b("查找相同common_msg_id消息：" + JSONObject.toJSONString(dataList));
        return dataList;
    }

    /**
     * 查询某种类型未读数
     */
    public static int countUnreadByType(String session_id, String msg_type) {
        // Counts only status "0" rows of one type; the long count is cast to int for the caller.
        long count = 0;
        try {
            count = DevRing.a(com.velratix.wit.db.YChatMsg.class)
                    .queryBuilder()
                    .where(YChatMsgDao.Properties.Session_id.eq(session_id)
                            , YChatMsgDao.Properties.Msg_type.eq(msg_type)
                            , YChatMsgDao.Properties.Status.eq("0"))
                    .count();
        } catch (Exception ex) {
            e.d("查询班级圈未读数异常：" + ex.getMessage());
        }
        e.b("查询群聊未读数：msg_type="+msg_type+"   count="+count);
        return (int) count;
    }
    /**
     * 查询所有未读数
     */
    public static int countUnreadInSession(String session_id) {
        long count = 0;
        try {
            // Counts unread rows of every type except classes_article.
            count = DevRing.a(com.velratix.wit.db.YChatMsg.class)
                    .queryBuilder()
                    .where(YChatMsgDao.Properties.Msg_type.notEq("classes_article"),
                            YChatMsgDao.Properties.Session_id.eq(session_id),YChatMsgDao.Properties.Status.eq("0"))
                    .count();
        } catch (Exception ex) {
            e.d("查询班级圈未读数异常：" + ex.getMessage());
        }
        return (int) count;
    }

    /**
     * 查询会话下所有未读数消息
     */
    public static List<com.velratix.wit.db.YChatMsg> queryUnreadMsgs(String session_id) {
        List<com.velratix.wit.db.YChatMsg> dataList = new ArrayList<>();
        try {
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = DevRing.a(com.velratix.wit.db.YChatMsg.class).queryBuilder();
            // Returns unread rows of every type except template, text and imagetext, with no
            // ordering; a failure returns the initial empty list.
            dataList = qbMsg.where(
                    YChatMsgDao.Properties.Msg_type.notEq("template")
                            ,YChatMsgDao.Properties.Msg_type.notEq("text")
                            ,YChatMsgDao.Properties.Msg_type.notEq("imagetext")
                    ,YChatMsgDao.Properties.Session_id.eq(session_id)
                            ,YChatMsgDao.Properties.Status.eq("0"))
                    .list();
        } catch (Exception ex) {
            e.d("查询班级圈未读数异常：" + ex.getMessage());
        }
        return dataList;
    }


    /**
     * 保存单条消息
     */
    public static Boolean saveMsg(com.velratix.wit.db.YChatMsg msg) {
        Boolean flag = false;
        try {
             // insertOrReplace overwrites any row with the same key, so the same call both saves
             // new messages and rewrites existing ones; an exception returns false.
             flag = DevRing.a(com.velratix.wit.db.YChatMsg.class).insertOrReplaceOne(msg);
        } catch (Exception ex) {
            e.d("更新该消息异常：" + ex.getMessage());
        }
        return flag;
    }

    /**
     * 更新消息
     */
    public static void updateReadStatus(com.velratix.wit.db.YChatMsg msg, String read) {
        try {
            // The passed object is changed before the write, so it carries the new read value even
            // if the write fails.
            msg.setRead(read);
            DevRing.a(com.velratix.wit.db.YChatMsg.class).insertOrReplaceOne(msg);
        } catch (Exception ex) {
            e.d("更新该消息异常：" + ex.getMessage());
        }
    }

    /**
     * 批量更新消息
     */
    public static void markAllRead(List<com.velratix.wit.db.YChatMsg> msgList) {
        try {
            for (int i = 0; i < msgList.size(); i++) {
                com.velratix.wit.db.YChatMsg ychatMsg = msgList.get(i);
                ychatMsg.setStatus("1");
                msgList.set(i, ychatMsg);
            }
            // All changed rows are written in one updateSome call, which matches them by their
            // existing ids.
            DevRing.a(com.velratix.wit.db.YChatMsg.class).updateSome(msgList);
        } catch (Exception ex) {
            e.d("批量修改消息异常：" + ex.getMessage());
        }
    }

    /**
     * 查询某种类型某状态消息
     */
    public static List<com.velratix.wit.db.YChatMsg> queryMsgsByTypeAndStatus(String msg_type, String session_id, String status) {
        List<com.velratix.wit.db.YChatMsg> dataList = null;
        try {
            GreenTableManager mgr = DevRing.a(com.velratix.wit.db.YChatMsg.class);
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = mgr.queryBuilder();

            dataList = qbMsg.where(YChatMsgDao.Properties.Session_id.eq(session_id)
                    , YChatMsgDao.Properties.Msg_type.eq(msg_type)
                    , YChatMsgDao.Properties.Status.eq(status)).list();
        } catch (Exception ex) {
            e.d("获取消息类别异常：" + ex.getMessage());
            dataList = new ArrayList<>();
        }
        return dataList;
    }


    /**
     * 查询文件消息列表
     */
    public static List<com.velratix.wit.db.YChatMsg> queryVisibleFileMsgs(String session_id) {
        List<com.velratix.wit.db.YChatMsg> dataList = null;
        try {
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = DevRing.a(com.velratix.wit.db.YChatMsg.class).queryBuilder();

            // Keeps rows whose status is not "2" and whose fileCategory is 2 or 4, oldest first
            // with id breaking ties.
            dataList = qbMsg.where(YChatMsgDao.Properties.Session_id.eq(session_id)
                    ,YChatMsgDao.Properties.Status.notEq("2")
                    , qbMsg.or(YChatMsgDao.Properties.FileCategory.eq(2)
                            ,YChatMsgDao.Properties.FileCategory.eq(4)))
                    .orderAsc(YChatMsgDao.Properties.Msg_time)
                    .orderAsc(YChatMsgDao.Properties.Id)
                    .list();
        } catch (Exception ex) {
            e.d("获取消息类别异常：" + ex.getMessage());
            dataList = new ArrayList<>();
        }
        e.b("查询消息："+JSONArray.toJSONString(dataList));
        return dataList;
    }

    /**
     * 查询非某种类型消息
     */
    public static List<com.velratix.wit.db.YChatMsg> queryMsgsExcludingType(String session_id, String msg_type) {
        List<com.velratix.wit.db.YChatMsg> dataList = null;
        try {
            GreenTableManager mgr = DevRing.a(com.velratix.wit.db.YChatMsg.class);
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = mgr.queryBuilder();

            // A null or empty msg_type is passed straight to notEq without any special case.
            dataList = qbMsg.where(YChatMsgDao.Properties.Session_id.eq(session_id)
                    ,YChatMsgDao.Properties.Msg_type.notEq(msg_type))
                    .list();
        } catch (Exception ex) {
            e.d("获取消息类别异常：" + ex.getMessage());
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * 查询后续语音消息
     */
    public static List<com.velratix.wit.db.YChatMsg> queryVoiceMsgsAfter(String session_id, String msg_id) {
        List<com.velratix.wit.db.YChatMsg> msgsList = new ArrayList<>();
        try {
            QueryBuilder<com.velratix.wit.db.YChatMsg> qbMsg = DevRing.a(com.velratix.wit.db.YChatMsg.class).queryBuilder();
            // msg_id must be a numeric primary key. The follow-up query filters on the loaded
            // message's session rather than on the session_id argument.
            com.velratix.wit.db.YChatMsg ychatMsg = DevRing.a(com.velratix.wit.db.YChatMsg.class).loadOne(Long.parseLong(msg_id));
            Long msg_time = ychatMsg.getMsg_time();
            // Selects voice rows with read "0" at or after the start message's time, excluding the
            // start message itself, in ascending time order.
            List<com.velratix.wit.db.YChatMsg> dataList = qbMsg.where(YChatMsgDao.Properties.Session_id.eq(ychatMsg.getSession_id())
                    ,YChatMsgDao.Properties.Msg_type.eq("chat_voice")
                    ,YChatMsgDao.Properties.Id.notEq(msg_id)
                    ,YChatMsgDao.Properties.Read.eq("0")
                    , YChatMsgDao.Properties.Msg_time.ge(msg_time))
                    .orderAsc(YChatMsgDao.Properties.Msg_time).list();
            // The start message is always placed first, followed by the later clips; a missing row
            // or a bad id throws before anything is added, so the result is then empty.
            msgsList.add(ychatMsg);
            msgsList.addAll(dataList);
        } catch (Exception ex) {
            e.d("查询消息异常：" + ex.getMessage());
        }
        return msgsList;
    }

    /**
     * 生成唯一性ID
     */
    public static String generateUniqueId(String prefix) {
        // 获取当前时间戳
        long timestamp = new Date().getTime();
        // 生成随机数
        Random random = new Random();
        // The result is the prefix, the current millis and exactly five random digits, which may
        // start with 0; e.g. prefix "m", millis 123456 and digits 0,4,1,9,7 give "m12345604197".
        StringBuilder randomBuilder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            randomBuilder.append(random.nextInt(10));
        }
        // 将前缀、时间戳和随机数拼接在一起作为唯一ID
        return prefix + timestamp + randomBuilder.toString();
    }



}
