package com.velratix.wit.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.contacts.ContactsReader;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.StartPersonalChatEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.entity.YChatSendApplyEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.FriendSyncUtils;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.NetworkChecker;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.mvp.websocket.viewutils.ChatUrlBuilder;
import com.velratix.wit.mvp.websocket.viewutils.MessageDispatcher;
import com.velratix.wit.mvp.websocket.viewutils.PermissionWebNotifier;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.hjq.permissions.f;
import com.ljy.devring.DevRing;
import com.ljy.devring.db.GreenTableManager;
import com.ljy.devring.e.e;
import com.ljy.devring.e.b.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds the friend and contact bridge methods on top of BaseYJieLongWebViewActivity, whose webView,
 * sender, syncSender, profileRequester, sessionId and friendAccountId members these methods use.
 */
public class BaseYChatFriendWebViewActivity extends BaseYJieLongWebViewActivity {
    /**
     * Holds the last name received by updateNickName; it is overwritten on every call whatever the
     * option is, and is protected so subclasses can read it.
     */
    protected String name;
    /**
     * Stays null until a customer-service profile request succeeds in startPersonalChat, so
     * getGoodsResult returns null to the page if it is called before that callback has run.
     */
    private String goodsJson;

    @JavascriptInterface
    public void checkContactsJurisdiction() {
        e.b("通讯录：添加手机联系人");
        // When the permission is already granted, the page is told at once; otherwise the answer
        // arrives later through onPermissionsGranted or onPermissionsDenied.
        if (PermissionChecker.hasPermissions(this, READ_CONTACTS_PERMISSIONS)) {
            PermissionWebNotifier.notifyPermissionResult(this, webView, true);
        } else {
            // Code 16 must match the check in both permission callbacks, or the page is never told
            // the result of this request.
            requestPermissionWithCode(READ_CONTACTS_PERMISSIONS, 16);
        }
    }

    @JavascriptInterface
    public String initContacts() {
        e.b("通讯录：获取通讯录");
        // The contacts are read and serialized before the method returns, because the page
        // receives the JSON array as the direct return value of this call.
        String phones = JSON.toJSONString(ContactsReader.readPhones(this));
        return phones;
    }

    @JavascriptInterface
    public void sendApply(String entityJson) {
        // When the check returns true, the request is dropped before parsing, so nothing is
        // stored, sent or shown.
        if (NetworkChecker.checkNetworkAndNotify(this)) {
            return;
        }

        e.b("好友：发送增加好友:" + entityJson);
        YChatSendApplyEntity entity = JSON.parseObject(entityJson, YChatSendApplyEntity.class);
        // Status 1 accepts a request: the local friend record is updated and saved, friends are
        // synced, a session is created with a tip message, and the acceptance is sent before the
        // friend detail page opens.
        if (entity.getStatus() == 1) {//同意添加好友
            YChatFriend friend = FriendStore.findPersonalFriend(entity.getFyuserAccountId());
            if (friend == null) {
                e.d("当前用户通过好友验证查找本地用户信息异常");
            } else {
                friend.setNick_name(entity.getNickName());
                friend.setStatus(entity.getStatus());
                FriendStore.saveFriend(friend);

                // The sync runs after saveFriend so that the synced list includes the new nick
                // name and status.
                FriendSyncUtils.syncFriends(syncSender, webView);

                YChatMsgSession session = YChatMsgSessionUtils.createFriendSession(friend);
                // The creation time is set to the current moment before the session is persisted,
                // so the new session is stored with the time of acceptance.
                session.setCreate_at(System.currentTimeMillis());
                YChatMsgSessionUtils.persistSession(session);

                YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(session,
                        "你已添加了\"" + friend.getNick_name() + "\",现在可以开始聊天了");
                MessageDispatcher.dispatchNewMessage(this, webView, session, tipMessage, 0, null);
            }
            // Sending and navigation repeat the null check, so they also happen only when the
            // friend was found locally; a missing friend leaves the page where it is.
            if (friend != null) {
                WebSocketPacketBuilder.sendFriendRequest(sender,
                        friend, "friend_add", friend.getApply_msg(),
                        friend.getStatus());

                // The friend detail page is opened with the friend's user-account id as a query
                // value, for example id u7 gives frienddetail.jsp?useraccount_id=u7.
                String targetUrl = UrlConfig.toApiUrl("/appmessages/friend/frienddetail.jsp");
                loadUrl(targetUrl + "?useraccount_id=" + friend.getFriend_useraccount_id());
            }
        } else if (entity.getStatus() == 0) {//申请好友
            YChatFriend friend = FriendStore.findPersonalFriend(entity.getFyuserAccountId());
            if (friend != null) {
                String requestMsg = entity.getApplyMsg();
                // A friend whose stored status is already 1 keeps its record unchanged, but the
                // request is still sent below.
                if (friend.getStatus() != 1) {
                    friend.setUpdate_at(System.currentTimeMillis());
                    friend.setNick_name(entity.getNickName());
                    // The apply message is written, and the record saved, only when the current
                    // user created the record; otherwise the nick name and update time change only
                    // on the in-memory object.
                    if (CookieUtils.getUserAccount().equals(friend.getCreate_by_id())) {
                        friend.setApply_msg(entity.getApplyMsg());
                        FriendStore.saveFriend(friend);
                    }
                }
                // The message comes from the incoming entity rather than the stored record, and
                // the status sent is always 0.
                WebSocketPacketBuilder.sendFriendRequest(sender,
                        friend, "friend_add", requestMsg,
                        0);
            } else {
                //新增一个未验证好友
                AccountInfoEntity infoEntity = new AccountInfoEntity();
                // A new pending friend is built from every entity field, stamped with the current
                // time, and inserted with the current user account as its owner.
                infoEntity.setSchoolId(entity.getSchoolId());
                infoEntity.setId(entity.getFAccountid());
                infoEntity.setUseraccountId(entity.getFyuserAccountId());
                infoEntity.setTel(entity.getTel());
                infoEntity.setName(entity.getName());
                infoEntity.setNick_name(entity.getNickName());
                infoEntity.setPinyinName(entity.getPinyinName());
                infoEntity.setIcon(entity.getIcon());
                infoEntity.setStatus(entity.getStatus());
                infoEntity.setApplyMsg(entity.getApplyMsg());
                infoEntity.setDetail(entity.getDetail());
                infoEntity.setUserType(entity.getUserType());
                infoEntity.setUpdateAt(System.currentTimeMillis());
                //创建一个待通过的好友
                YChatFriend pendingFriend = FriendStore.insertFriend(infoEntity, CookieUtils.getUserAccount());

                // insertFriend can return null; then no request is sent, but the success toast and
                // navigation below still run.
                if (pendingFriend != null) {
                    WebSocketPacketBuilder.sendFriendRequest(sender,
                            pendingFriend, "friend_add", pendingFriend.getApply_msg(),
                            pendingFriend.getStatus());
                }
            }


            // Both status-0 paths end here, showing the toast and loading the message index on the
            // UI thread, because the web view must be driven from that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseYChatFriendWebViewActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    String url = UrlConfig.toApiUrl("/appmessages/index.jsp");
                    // The flag is set before the load so that the client clears back-history on
                    // its next update and the request pages cannot be returned to.
                    CustomWebViewClient.clearHistoryOnNextUpdate = true;
                    webView.loadUrl(url);
                }
            });
        }
    }

    //初始化申请方法
    @JavascriptInterface
    public String initFriendData(String type) {
        e.b("好友：初始化新增好友请求方法");
        // Returns the stored friends whose invite type matches the given value, serialized as a
        // JSON array.
        return JSON.toJSONString(FriendStore.listFriendsByInviteType(type));
    }

    @JavascriptInterface
    public String initFriendReqData() {
        // Friends matching read value 2 and status 0 are set to read "1" and saved one by one
        // before the active list is built and returned.
        List<YChatFriend> reqFriendList = FriendStore.listFriendsByReadAndStatus(2, 0);
        if (reqFriendList != null && reqFriendList.size() > 0) {
            for (YChatFriend req : reqFriendList) {
                req.setRead("1");
                FriendStore.saveFriend(req);
            }
        }
        e.b("好友：初始化新增好友列表");
        List<YChatFriend> list = FriendStore.listActiveFriends();
        return JSON.toJSONString(list);
    }

    @JavascriptInterface
    public String getOtherUser() {      //获取聊天账户信息的详情
        e.b("个人聊天：获取聊天好友信息");
        String friendJson = "";
        // The current sessionId is parsed as a long to load the session by primary key, so it must
        // hold a numeric string.
        GreenTableManager manager = (GreenTableManager) DevRing.a(YChatMsgSession.class);
        YChatMsgSession session = (YChatMsgSession) manager.loadOne(Long.parseLong(sessionId));
        e.b("个人聊天：" + JSON.toJSONString(session));
        // For target type 6 only the session name and icon are returned as a small map; every
        // other type returns the full friend record for friendAccountId.
        if ("6".equals(session.getTarget_type())) {
            Map<String, String> map = new HashMap<>();
            map.put("name", session.getName());
            map.put("icon", session.getIcon());
            friendJson = JSON.toJSONString(map);
        } else {
            YChatFriend friend = FriendStore.findPersonalFriend(friendAccountId);
            friendJson = JSON.toJSONString(friend);
        }
        e.b("获取好友资料： " + friendJson);
        return friendJson;
    }

    @JavascriptInterface
    public void startPersonalChat(String json) {
        if (NetworkChecker.checkNetworkAndNotify(this)) {
            return;
        }

        e.b("通讯录发送消息：" + json);
        StartPersonalChatEntity entity = JSON.parseObject(json, StartPersonalChatEntity.class);
        // Target type 6 asks the profile requester for the target's profile and waits for the
        // asynchronous DialogCallback before choosing a page; other types open the chat straight
        // away.
        if ("6".equals(entity.getTarget_type())) {//客服聊天
            String targetId = entity.getTarget_id();
            profileRequester.requestInfo(entity.getTarget_type(), entity.getTarget_id(), entity.getGoods_id(), new DialogCallback() {

                @Override
                public void onResult(Object obj) {
                    super.onResult(obj);
                    if (obj != null) {
                        UserInfoEntity.Infos6Bean infos6Bean = (UserInfoEntity.Infos6Bean) obj;
                        // goodsJson is saved before any branch is taken, so getGoodsResult has
                        // data even when the goods lookup below fails.
                        goodsJson = JSON.toJSONString(infos6Bean);
                        e.b("infos6Bean客服聊天： " + JSON.toJSONString(infos6Bean));
                        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(entity.getTarget_type(), entity.getTarget_id());
                        // A target id containing s_, for example s_15, marks the customer side,
                        // which may create the session; any other id is treated as the service
                        // side, which needs an existing one.
                        if (!TextUtils.isEmpty(targetId) && targetId.indexOf("s_") > -1) {//客户进入聊天页面
                            e.b("客户进入聊天页面");
                            // Empty target data means there is no goods entry, so no session is
                            // created or updated and no page loads; the message goes to b.a
                            // instead.
                            if (((UserInfoEntity.Infos6Bean) obj).getTargetData().size() > 0) {
                                if (session != null) {
                                    //更新一下名字、头像
                                    session.setName(infos6Bean.getTargetData().get(0).getName());
                                    session.setNick_name(infos6Bean.getTargetData().get(0).getName());
                                    session.setIcon(infos6Bean.getTargetData().get(0).getIcon());
                                    YChatMsgSessionUtils.persistSession(session);

                                } else {
                                    session = YChatMsgSessionUtils.createSession(entity.getTarget_id(), entity.getTarget_type(), entity.getGoods_id(),
                                            infos6Bean.getTargetData().get(0).getName(), infos6Bean.getTargetData().get(0).getName(),
                                            infos6Bean.getTargetData().get(0).getIcon());
                                }
                                // The chat URL combines the session id, nick name, target type and
                                // target id with the goods id from the request.
                                String targetUrl = ChatUrlBuilder.buildPersonalChatUrlWithGoods("" + session.getId(),
                                        session.getNick_name(),
                                        session.getTarget_type(),
                                        session.getTarget_id(),
                                        entity.getGoods_id());
                                loadChatUrl(targetUrl);
                            } else {
                                b.a("该商品不存在,请联系管理员");
                            }
                        } else {//客服进入聊天页面
                            e.b("客服进入聊天页面");
                            // On the service side a missing session stops the flow and its message
                            // goes to b.a, because no session is created here.
                            if (session != null) {
                                String targetUrl = ChatUrlBuilder.buildPersonalChatUrlWithGoods("" + session.getId(),
                                        session.getNick_name(),
                                        session.getTarget_type(),
                                        session.getTarget_id(),
                                        entity.getGoods_id());
                                loadChatUrl(targetUrl);
                            } else {
                                b.a("当前会话存在问题");
                            }
                        }

                    } else {
                        b.a("网络异常，请稍后重试！");
                    }
                }
            });
        } else {
            // For other target types an existing session is reused; otherwise one is created from
            // the locally stored friend record.
            YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(entity.getTarget_type(), entity.getTarget_id());
            if (session == null) {
                YChatFriend friend = FriendStore.findPersonalFriend(entity.getTarget_id());
                session = YChatMsgSessionUtils.createFriendSession(friend);
            }
            String targetUrl = ChatUrlBuilder.buildPersonalChatUrl("" + session.getId(),
                    session.getNick_name(),
                    session.getTarget_type(),
                    session.getTarget_id());
            loadChatUrl(targetUrl);
        }
    }

    @JavascriptInterface
    public String getPersonalChatDetail(String json) {
        e.b("个人聊天详情：" + json);
        YChatFriend friend = FriendStore.findPersonalFriend(friendAccountId);
        Map<String, Object> map = new HashMap<>();
        YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
        // When the friend is not stored, is_top falls back to 0 and msg_setting to 1 without
        // reading the session values.
        map.put("is_top", friend != null ? session.getIs_top() : 0);
        map.put("session_id", sessionId);
        map.put("msg_setting", friend != null ? session.getMsg_setting() : 1);
        map.put("friend", friend);
        String detailJson = JSON.toJSONString(map);

        e.b("个人聊天详情数据：" + detailJson);
        return detailJson;
    }

    @JavascriptInterface
    public void updateNickName(String json) {
        e.b("个人聊天昵称：" + json);
        JSONObject jsonObject = JSON.parseObject(json);
        String id = jsonObject.getString("id");
        String option = jsonObject.getString("option");
        String target_type = jsonObject.getString("targetType");
        name = jsonObject.getString("name");
        // The session title in the page is updated first, whatever the option, so the page shows
        // the new name even when no record matches below.
        ChatJsCaller.updateSessionTitle(this, webView, sessionId, name, 0L);
        if ("account".equals(option)) {
            // Target type 2 renames a personal friend and its session's nick name; target type 3
            // renames a group member and tells the group about it.
            if ("2".equals(target_type)) {
                YChatFriend friend = FriendStore.findPersonalFriend(id);
                if (friend != null) {
                    friend.setNick_name(name);
                    FriendStore.saveFriend(friend);
                    YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
                    if (session != null) {
                        session.setNick_name(name);
                        YChatMsgSessionUtils.persistSession(session);
                    }
                }
            } else if ("3".equals(target_type)) {
                YChatGroupAccount account = GroupMemberHelper.loadMemberById(id);
                if (account != null) {
                    account.setNick_name(name);
                    GroupMemberHelper.updateMember(account);
                    // The group update carries one entry with the member's group id, account id
                    // and user-account id, so only that member is refreshed.
                    JSONArray accountList = new JSONArray();
                    JSONObject accountObj = new JSONObject();
                    accountObj.put("group_id", account.getGroup_id());
                    accountObj.put("account_id", account.getGroup_account_id());
                    accountObj.put("useraccount_id", account.getGroup_useraccount_id());
                    accountList.add(accountObj);
                    WebSocketPacketBuilder.sendGroupUpdateMembers(sender, account.getGroup_id(), accountList);
                }
            }
        } else if ("group".equals(option)) {
            // The session is renamed even when no local group record is found, and the "you
            // renamed the group" notice is pushed into the open chat before the group update is
            // sent.
            YChatGroup group = GroupHelper.loadGroup(id);
            if (group != null) {
                group.setName(name);
                GroupHelper.updateGroup(group);
            }
            YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
            if (session != null) {
                session.setNick_name(name);
                YChatMsgSessionUtils.persistSession(session);
                YChatMsg msg = WebSocketPacketBuilder.buildMessageFromBuilder(new StringBuilder("你修改群名为" + name), session, true);
                MessageDispatcher.dispatchNewMessage(this, webView, session, msg, 0, null);

                WebSocketPacketBuilder.sendGroupUpdate(sender, session.getTarget_id());
            }
        }
        // The session is refreshed after every call, including calls whose option or target type
        // matches nothing.
        refreshSession();
    }

    //退出好友
    @JavascriptInterface
    public void deleteFriend(String json) {
        e.b("退出好友关系：" + json);
        JSONObject jsonObject = JSON.parseObject(json);
        String id = jsonObject.getString("useraccount_id");
        YChatFriend friend = FriendStore.findPersonalFriend(id);

        // The local session and its messages are cleared before the friend_del packet is sent with
        // status 1.
        YChatMsgSessionUtils.clearSessionAndMessages(sessionId);
        WebSocketPacketBuilder.sendFriendRequest(sender,
                friend,
                "friend_del",
                "",
                1);
    }

    @JavascriptInterface
    public String getChatTitle(String json) {
        e.b("修改昵称：" + json);
        JSONObject jsonObject = JSON.parseObject(json);
        String target_id = jsonObject.getString("target_id");
        String target_type = jsonObject.getString("target_type");
        // Type 2 returns the friend's nick name; type 3 returns the group name with the active
        // member count, for example group Team with 5 active members gives Team(5); anything else
        // returns an empty string.
        if ("2".equals(target_type)) {
            YChatFriend friend = FriendStore.findPersonalFriend(target_id);
            if (friend != null) {
                return friend.getNick_name();
            }
        } else if ("3".equals(target_type)) {
            YChatGroup group = GroupHelper.findGroupByGroupId(target_id);
            if (group != null) {
                long cnt = GroupMemberHelper.countActiveMembers(group.getGroup_id());
                return group.getName() + "(" + cnt + ")";
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getFriendData(String accountId) {
        e.b("查看好友资料：" + accountId);
        YChatFriend friend = FriendStore.findPersonalFriend(accountId);
        String friendData = "";
        // An unknown account returns an empty string rather than serialized null.
        if (friend != null) {
            friendData = JSONObject.toJSONString(friend);
        }
        e.b("查看好友资料,返回的数据：" + friendData);
        return friendData;
    }

    @JavascriptInterface
    public String getGoodsResult() {
        e.b("客服聊天： 商品卡片资料");
        e.b("商品卡片返回： " + goodsJson);
        return goodsJson;
    }

    @JavascriptInterface
    public void serviceChangeResult(String json) {
        e.b("客服2转接确认结果： " + json);
        JSONObject resultJson = JSON.parseObject(json);
        String statusCode = resultJson.getString("statusCode");//200：成功300：失败
        String sender_id = resultJson.getString("sender_id");
        String relate_id = resultJson.getString("relate_id");
        String originMsgId = resultJson.getString("orgin_msg_id");
        // Only status 200 gives result "true"; 300, any other code, or a missing code gives
        // "false".
        String result = (!TextUtils.isEmpty(statusCode) && "200".equals(statusCode)) ? "true" : "false";
        // The original message is found by its origin id, limited to the current account and user
        // account, and its JSON content gains result and statusCode fields before it is saved.
        YChatMsg msgInfo = YChatMsgUtils.findMsgByOriginId(CookieUtils.getAccount(), CookieUtils.getUserAccount(), originMsgId);
        if (msgInfo != null) {//更新发送消息的状态
            JSONObject jsonObject = JSON.parseObject(msgInfo.getContent());
            jsonObject.put("result", result);
            jsonObject.put("statusCode", statusCode);
            msgInfo.setContent(JSON.toJSONString(jsonObject));
            YChatMsgUtils.saveMsg(msgInfo);
        }

        // The transfer result is sent only for codes 200 and 300; for example, code 500 updates
        // the stored message to "false" but sends nothing.
        if (!TextUtils.isEmpty(statusCode) && ("200".equals(statusCode) || "300".equals(statusCode))) {
            WebSocketPacketBuilder.sendServiceChangeResult(sender, sender_id, relate_id, result);
        }
    }

    @JavascriptInterface
    public void finishService(String json) {
        e.b("结束本次会话：" + json);
        JSONObject dataJson = JSON.parseObject(json);
        String statusCode = dataJson.getString("statusCode");
        String message = dataJson.getString("message");
        // Status 200 pushes an "end of consultation" event message into the current session; any
        // other status passes the page's message to b.a.
        if ("200".equals(statusCode)) {
            YChatMsgSession session = YChatMsgSessionUtils.loadSessionById(sessionId);
            YChatMsg msg = WebSocketPacketBuilder.buildOnEventMessage(session, "本次会话咨询结束！");
            MessageDispatcher.dispatchNewMessage(this, webView, session, msg, 0, null);
        } else {
            b.a(message);
        }
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
        super.onPermissionsGranted(permissions, requestCode);
        // Only request code 16, from checkContactsJurisdiction, reports the grant back to the
        // page.
        if (requestCode == 16) {
            PermissionWebNotifier.notifyPermissionResult(this, webView, true);
        }
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int requestCode) {
        super.onPermissionsDenied(permissions, requestCode);
        if (requestCode == 16) {
            // When f.a returns true, the user is sent toward the settings dialog; in every denied
            // case the page receives no result.
            boolean deniedForGood = f.a(this, READ_CONTACTS_PERMISSIONS);

            if (deniedForGood) {
                PermissionChecker.showSettingsDialog(this, "读取通讯录权限被拒绝，请在权限管理中开启");
            }
        }
    }
}
