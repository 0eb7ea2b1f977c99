/*
 * Keeps one WebSocket connection to the chat server open for a WebView screen, and turns each
 * pushed event into database updates, tip messages and calls into the page. initView builds the
 * socket client and the profile presenter. initListener then starts the heartbeat loop, asks for
 * profile data when the stored copy is missing or old, and connects. Socket callbacks come back
 * here: onOpenWebSocket stores the socket, and onMessageWebSocket passes each entity to a pooled
 * thread where dispatchEvent branches on event_type, and many branches first acknowledge with an
 * OK response. Profile results arrive through onListTargetInfoSucceed, which saves preferences and
 * syncs contacts on executor threads, then signals activityHandler to open the main web view;
 * onDestroy stops the heartbeat and closes the socket.
 */
package com.velratix.wit.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.ChatServiceChangeResultEntity;
import com.velratix.wit.entity.ChatServiceChangeResultRespEntity;
import com.velratix.wit.entity.CipherMsgEntity;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.entity.EventFriendAddEntity;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.entity.GroupAccountUpdateEntity;
import com.velratix.wit.entity.GroupForbiddenEntitiy;
import com.velratix.wit.entity.GroupMembersEntity;
import com.velratix.wit.entity.GroupUpdateEntity;
import com.velratix.wit.entity.MsgChatFriendAddEntity;
import com.velratix.wit.entity.MsgChatGroupAccountAddRespEntity;
import com.velratix.wit.entity.MsgChatGroupAccountDelEntity;
import com.velratix.wit.entity.SendYChatGroupAccountEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.entity.WebSocketMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.account.LoginHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.FriendInfoConverter;
import com.velratix.wit.mvp.websocket.RecallResponseHandler;
import com.velratix.wit.mvp.websocket.WebSocketResponses;
import com.velratix.wit.mvp.websocket.EventMsgProcessor;
import com.velratix.wit.mvp.websocket.FriendSyncUtils;
import com.velratix.wit.mvp.websocket.ContactSyncer;
import com.velratix.wit.mvp.websocket.callback.TargetInfoCallback;
import com.velratix.wit.mvp.websocket.callback.WebSocketCallback;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.model.TargetInfoModel;
import com.velratix.wit.mvp.websocket.notice.ChatVibrator;
import com.velratix.wit.mvp.websocket.notice.MessageViewUpdater;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.velratix.wit.mvp.websocket.presenter.TargetInfoPresenter;
import com.velratix.wit.mvp.websocket.presenter.WebSocketClient;
import com.velratix.wit.mvp.websocket.chat.ChatRefreshHelper;
import com.velratix.wit.mvp.websocket.executor.ThreadPoolManager;
import com.velratix.wit.mvp.websocket.viewutils.ChatUrlBuilder;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.mvp.websocket.viewutils.GroupChatWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.MessageDispatcher;
import com.velratix.wit.mvp.websocket.viewutils.GroupMemberWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.SessionWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.x5webview.CustomWebViewClient;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * Serves as both the profile-fetch callback and the socket callback for itself, so the presenter
 * and the client created in initView report straight back into this activity. Event handlers run
 * on executor threads, which is why every view or WebView change below goes through runOnUiThread
 * or a main-thread handler.
 */
public class BaseWebSocketWebViewActivity extends BaseUpdateWebViewActivity
        implements TargetInfoCallback, WebSocketCallback {
    /**
     * Target type of the chat the page shows. It is the session lookup key in the mute handlers,
     * it is copied into member updates sent to the page, and pushFriendInfo acts only when it
     * equals "2".
     */
    protected String targetType;
    /**
     * Offline banner. onReconnectWebSocket shows it when the network check fails, and
     * onOpenWebSocket hides it.
     */
    private View networkLayout;
    private TextView networkText;
    /**
     * Stays null until the first onOpenWebSocket. The heartbeat skips sending while it is null,
     * but every ack helper receives it as it is.
     */
    protected WebSocket webSocket;
    /**
     * Rebuilt from the current session id on every connect, so a changed session after an account
     * switch gets a new URL.
     */
    private String wsUrl;// websocket连接url
    /**
     * Created in initView, so initListener and reconnectWebSocket depend on initView having run
     * first; reconnectWebSocket checks it for null.
     */
    private WebSocketClient socketConnector;
    /**
     * Id of the open chat. Page title and mute-status pushes use it, and friend_del_resp clears
     * this session rather than the one named in the event.
     */
    protected String chatId;
    /**
     * 50000 ms, so one "HeartBeat" frame goes out every 50 seconds while the activity lives.
     */
    private final int heartbeatIntervalMs = 50000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so heartbeat sends run there.
     */
    private Handler handler = new Handler();

    /**
     * Static, so the flag is shared by every instance. The first onListTargetInfoError sets it to
     * false, and this class never sets it back, so later errors no longer open the main web view.
     */
    public static Boolean isErrorGoMain = true;

    /**
     * Sends a plain "HeartBeat" text frame and then always reschedules itself, even while
     * webSocket is null. The loop therefore keeps going until removeCallbacks in initListener or
     * onDestroy stops it.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (webSocket != null) {
                webSocket.send("HeartBeat");
            }
            handler.postDelayed(this, heartbeatIntervalMs);
        }
    };

    /**
     * Looks up the network banner and the gainable-message label, then sets up the JS bridge, the
     * socket client and the profile presenter. initListener uses socketConnector and dataSyncer,
     * so this must run before it.
     */
    @Override
    protected void initView() {
        super.initView();
        networkLayout = findViewById(R.id.networkLL);
        networkText = findViewById(R.id.networkTv);
        // Must be assigned before updateGainableMsg below, which writes into this label from page
        // data.
        gainableMsgText = findViewById(R.id.text_gainable_msg);
        FriendSyncUtils.updateGainableMsg(gainableMsgText, webView);

        // Exposes this activity to page script under the name appNews, so subclasses that add
        // bridge methods are reachable through the same object.
        webView.addJavascriptInterface(this, "appNews");
        socketConnector = new WebSocketClient(this, this);
        // The presenter reports back through onListTargetInfoSucceed or onListTargetInfoError on
        // this activity.
        dataSyncer = new TargetInfoPresenter(this, new TargetInfoModel(), this);
    }

    /**
     * Starts the heartbeat, refreshes profile data when needed, and opens the socket. Each step
     * needs a logged-in account or a session id and is skipped without one.
     */
    @Override
    protected void initListener() {
        super.initListener();

        // The first heartbeat fires 50000 ms after start, and then every 50000 ms.
        // initListener runs again on onNewIntent: one heartbeat loop only
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, heartbeatIntervalMs);

        // Profile data counts as stale after 2 minutes (1000*60*2 = 120000 ms). For example, a
        // stored time of 100000 and a current time of 250000 give 150000 > 120000, so a fetch
        // runs; 200000 would give 50000 and skip it.
        String useraccountId = CookieUtils.getUserAccount();
        Boolean isInfoStale = true;
        if (!TextUtils.isEmpty(useraccountId)) {
            String updateStr = TheApp.PF.getInfoUpdateTime(useraccountId);
            long now = System.currentTimeMillis();
            if (!TextUtils.isEmpty(updateStr)) {
                long updateTime = Long.parseLong(updateStr);
                isInfoStale = (now - updateTime) > 1000 * 60 * 2;
            }
            e.b("启动是否获取用户资料信息：updateStr：" + updateStr + "   " + isInfoStale);
            // Both branches request the same types, so the effect is a fetch when no update time
            // is stored or the stored one is stale. A fresh stored time fetches nothing.
            if (TextUtils.isEmpty(updateStr)) {
                // The type string "1,2,3,4,5" is matched exactly in handleTargetInfo, where it
                // reloads the page if it shows the messages index.
                dataSyncer.listTargetInfo(false, "1,2,3,4,5");
            } else if (isInfoStale) {
                dataSyncer.listTargetInfo(false, "1,2,3,4,5");
            }
        }
        // Connects only with a session id. The returned subscriber is the object onDestroy later
        // hands to closeWebSocket.
        if (!TextUtils.isEmpty(CookieUtils.getSessionId())) {
            wsUrl = UrlConfig.toWsUrl(CookieUtils.getSessionId());
            webSocketSubscriber = socketConnector.connect(wsUrl);
        }
    }

    /**
     * Any exception from the account-switch refresh is logged, so a failed refresh does not crash
     * the switch itself.
     */
    @Override
    public void changeAcount() {
        super.changeAcount();
        try {
            refreshForNewAccount();
        } catch (Exception ex) {
            e.d("处理切换账号异常：" + ex.getMessage());
        }

    }

    /**
     * Rebuilds local state for the account now in the cookies. It restores the stored infos1 list
     * into contacts, pushes the unread count, reconnects with the new session, and fetches types
     * "2,3,4,5". Nothing happens except a log line when no account id is present.
     */
    private void refreshForNewAccount() {
        e.b("--------------BaseWebSocketWebViewActivity");
        String useraccountId = CookieUtils.getUserAccount();
        if (!TextUtils.isEmpty(useraccountId)) {
            // infos1 comes from preferences (saved by handleTargetInfo when a fetch included type
            // "1"), which is why the later fetch leaves "1" out.
            String infos1Str = TheApp.PF.getInfos1();
            if (!TextUtils.isEmpty(infos1Str)) {
                List<UserInfoEntity.Infos1Bean> notificationList = JSONObject.parseArray(infos1Str, UserInfoEntity.Infos1Bean.class);
                e.b("切换账号获取通知资料：" + JSONObject.toJSONString(notificationList));
                ContactSyncer.saveInfos1(notificationList);
            }
            // The unread count is recomputed and pushed to the page before reconnectWebSocket reconnects
            // the socket.
            int unreadCount = ChatRefreshHelper.countUnread("切换账号更新tab显示未读条数");
            SessionWebNotifier.updateUnreadCount(this, webView, unreadCount);
            reconnectWebSocket();
            if (dataSyncer != null) {
                // Type "2,3,4,5" leads handleTargetInfo to reload the page only when the current
                // face entity type is "index".
                dataSyncer.listTargetInfo(false, "2,3,4,5");
            } else {
                com.ljy.devring.e.b.b.a("获取资料信息出错");
            }
        } else {
            e.d("切换账号获取useraccountId出错");
        }

    }

    /**
     * Called when a connection opens, including each reconnect. It replaces the stored socket,
     * clears the offline banner, and resends queued messages over the new socket.
     */
    @Override
    public void onOpenWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
        networkLayout.setVisibility(View.GONE);
        // LOAD_DEFAULT undoes the LOAD_CACHE_ELSE_NETWORK set in
        // onReconnectWebSocket while offline.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Passes "1" here, where onReconnectWebSocket passes "3" for the same call.
        WebSocketPacketBuilder.sendPendingMessages(this, webView, this.webSocket, "1");
    }

    /**
     * Moves every incoming event off the calling thread onto the shared scheduled executor. The
     * try only catches a failure to submit the task; exceptions thrown inside dispatchEvent occur
     * later on the executor thread and are not caught here.
     */
    @Override
    public void onMessageWebSocket(WebSocketMsgEntity entity) {
        try {
            ThreadPoolManager.getInstance().getScheduledExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(entity);
                }
            });
        } catch (Exception ex) {
            e.d("onMessageWebSocket消息处理异常：" + ex.getMessage());
        }
    }

    /**
     * Routes one event by its event_type string. A null entity or type "other" gets an error
     * response with code 1. Any type that matches none of the branches falls through with no
     * reply.
     */
    private void dispatchEvent(WebSocketMsgEntity entity) {
        if (entity != null && !"other".equals(entity.getEvent_type())) {
            //其他端登录，被挤下线
            if ("forceoff".equals(entity.getEvent_type())) {
                e.b("收到被挤下线信息");
                if (!TextUtils.isEmpty(CookieUtils.getUserAccount())) {
                    offLineLogout(this, "收到被挤下线", false);
                    showKickedOutDialog();
                }
            } else if ("msg".equals(entity.getEvent_type())) {//消息体
                e.b("接收消息体");
                // A parse failure becomes an empty list. With zero entries, skippedEntries.size()
                // and beanList.size() are both 0, so the batch is still acknowledged below.
                List<EventContentBean> beanList = null;
                try {
                    beanList = JSONObject.parseArray(entity.getEvent_content(), EventContentBean.class);
                } catch (Exception ex) {
                    e.d("json的List解析异常：" + ex.getMessage());
                    beanList = new ArrayList<>();
                }
                // Only its size is used: one entry is added for each bean that is null or has no
                // useraccount_id.
                List<Boolean> skippedEntries = new ArrayList<>();
                List<Map<YChatMsgSession, YChatMsg>> mapList = new ArrayList<>();
                for (int x = 0; x < beanList.size(); x++) {
                    EventContentBean bean = beanList.get(x);
                    if (bean != null && !TextUtils.isEmpty(bean.getUseraccount_id())) {
                        // Passes x + 1, the entry's 1-based position in the batch, together with
                        // the layouts and presenter the processor may update.
                        Map<YChatMsgSession, YChatMsg> msgMap = EventMsgProcessor.processMsg(BaseWebSocketWebViewActivity.this, webView, webSocket, addLayout, groupLayout, bean, x + 1, dataSyncer);
                        if (msgMap != null) {
                            mapList.add(msgMap);
                            // An empty map stops the rest of the batch after it is collected. A
                            // null map is not collected and does not stop the loop. For example,
                            // with three entries where the second returns an empty map, the third
                            // is never processed and mapList holds two maps.
                            if (msgMap.size() == 0) {
                                break;
                            }
                        }
                    } else {
                        skippedEntries.add(true);
                    }
                }
                // The OK reply here is sent only when every entry was skipped; otherwise this
                // method sends no batch-level ack itself.
                if (skippedEntries.size() == beanList.size()) {
                    e.b("接收全部字符串为空");
                    WebSocketResponses.sendOkResponse(webSocket);
                }
                // Vibration is decided from the maps gathered above, so skipped entries never
                // cause a vibration.
                ChatVibrator.vibrateForMessages(this, mapList);
            } else if ("chat_resp".equals(entity.getEvent_type())) {
                RecallResponseHandler.handleResponse(this, webView, webSocket, entity.getEvent_content());
            } else if ("friend_add".equals(entity.getEvent_type())) {
                handleFriendAdd(entity.getEvent_content());
            } else if ("friend_add_resp".equals(entity.getEvent_type())) {
            } else if ("friend_del".equals(entity.getEvent_type())) {
                // Acknowledges first, then keeps the friend row but sets status 4 instead of
                // deleting it. An unknown target_id changes nothing.
                WebSocketResponses.sendOkResponse(webSocket);
                JSONObject delObject = JSON.parseObject(entity.getEvent_content());
                YChatFriend delFriend = FriendStore.findPersonalFriend(delObject.getString("target_id"));
                if (delFriend != null) {
                    delFriend.setStatus(4);
                    FriendStore.saveFriend(delFriend);
                }
            } else if ("friend_del_resp".equals(entity.getEvent_type())) {
                // The reply to our own delete removes the friend row, clears the open chat's
                // session and messages, and navigates back to the messages index page.
                JSONObject delObject = JSON.parseObject(entity.getEvent_content());
                YChatFriend delFriend2 = FriendStore.findPersonalFriend(delObject.getString("target_id"));
                FriendStore.deleteFriend(delFriend2);
                YChatMsgSessionUtils.clearSessionAndMessages(chatId);
                String url = UrlConfig.toApiUrl("/appmessages/index.jsp");
                loadUrl(url);
            } else if ("chat_group_account_add".equals(entity.getEvent_type())) { //群聊新增成员
                handleGroupAccountAdd(entity.getEvent_content());
            } else if ("chat_group_account_add_resp".equals(entity.getEvent_type())) {
                handleGroupAccountAddResp(entity.getEvent_content());
            } else if ("chat_group_account_del".equals(entity.getEvent_type())) {//群聊减少成员
                handleGroupAccountDel(entity.getEvent_content());
            } else if ("chat_group_account_del_resp".equals(entity.getEvent_type())) {
                handleGroupAccountDelResp(entity.getEvent_content());
            } else if ("chat_group_upd".equals(entity.getEvent_type())) { //群聊修改名称
                handleGroupUpdate(entity.getEvent_content());
            } else if ("chat_group_upd_resp".equals(entity.getEvent_type())) {
                JSONObject object = JSON.parseObject(entity.getEvent_content());
                String errcode = object.getString("errcode");
            } else if ("chat_group_account_upd".equals(entity.getEvent_type())) { //群聊成员信息修改
                handleGroupAccountUpdate(entity.getEvent_content());
            } else if ("chat_group_account_upd_resp".equals(entity.getEvent_type())) {
            } else if ("chat_group_forbidden_msg".equals(entity.getEvent_type())) { //禁言
                handleGroupForbidden(entity.getEvent_content());
            } else if ("chat_group_forbidden_msg_resp".equals(entity.getEvent_type())) {
                // Only errcode 0 produces a tip. A group with status 4 gives the "you turned it
                // on" text; any other status, or a group that is not found, gives the "turned off"
                // text.
                JSONObject object = JSON.parseObject(entity.getEvent_content());
                int errcode = object.getIntValue("errcode");
                if (errcode == 0) {
                    String targetId = object.getString("target_id");
                    YChatMsgSession messageSession = YChatMsgSessionUtils.findSessionForCurrentUser(targetType, targetId);
                    YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
                    String content = group != null && group.getStatus() == 4 ? "你开启了禁言" : "你关闭了禁言";
                    YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(messageSession, content);
                    MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, messageSession, tipMessage, 0, null);
                }
            } else if ("chat_service_change_resp".equals(entity.getEvent_type())) {
            } else if ("chat_service_change_result".equals(entity.getEvent_type())) {
                // Acknowledges and vibrates before parsing, so both happen even when the list is
                // empty. Only the first entry is used, and no tip appears when no session matches
                // its target type and relate id.
                WebSocketResponses.sendOkResponse(webSocket);
                ChatVibrator.vibrate(this);
                List<ChatServiceChangeResultEntity> list = JSONObject.parseArray(entity.getEvent_content(), ChatServiceChangeResultEntity.class);
                if (list != null && list.size() > 0) {
                    ChatServiceChangeResultEntity result = list.get(0);
                    YChatMsgSession messageSession = YChatMsgSessionUtils.findSessionForCurrentUser(result.getTarget_type(), result.getRelate_id());
                    if (messageSession != null) {
                        String content = result.isResult() ? "转接请求已被接受,本次咨询已结束" : "转接请求已被拒绝";
                        YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(messageSession, content);
                        MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, messageSession, tipMessage, 0, null);
                    }

                }
            } else if ("chat_service_change_result_resp".equals(entity.getEvent_type())) {
                // Handles the reply to our own transfer decision. result is compared as the string
                // "true". Sessions of target type "6" are created only when the transfer was
                // accepted and none exists yet; both the session name and the nick name come from
                // relate_detail's name.
                ChatServiceChangeResultRespEntity respEntity = JSON.parseObject(entity.getEvent_content(), ChatServiceChangeResultRespEntity.class);
                if (respEntity != null) {
                    String relateId = respEntity.getRelate_id();
                    String relateUseraccountId = respEntity.getRelate_detail().getUseraccountId();
                    String relateSessionName = respEntity.getRelate_detail().getName();
                    String relateNickName = respEntity.getRelate_detail().getName();
                    String relateIcon = respEntity.getRelate_detail().getIcon();
                    String result = respEntity.getResult();

                    YChatMsgSession serviceSession = YChatMsgSessionUtils.findSessionForCurrentUser("6", relateId);
                    if (serviceSession == null && "true".equals(result)) {
                        serviceSession = YChatMsgSessionUtils.createSession(relateId,
                                "6",
                                relateUseraccountId,
                                relateSessionName,
                                relateNickName,
                                relateIcon);
                        // The new session gets a local creation time before it is stored.
                        serviceSession.setCreate_at(System.currentTimeMillis());
                        YChatMsgSessionUtils.persistSession(serviceSession);
                    }
                    if (serviceSession != null) {
                        String content = "true".equals(result) ? "你已接收转接请求,本次服务已开始" : "你已拒绝转接请求";
                        YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(serviceSession, content);
                        MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, serviceSession, tipMessage, 0, null);
                        // WebView calls belong on the main thread, while dispatchEvent runs on an
                        // executor thread. clearHistoryOnNextUpdate is set before loadUrl so the
                        // flag is already in place when the index page loads.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomWebViewClient.clearHistoryOnNextUpdate = true;
                                webView.loadUrl(UrlConfig.toApiUrl("/appmessages/index.jsp"));
                            }
                        });
                    }

                }

            }
        } else {
            // Reached for a null entity or the "other" type. The text and code 1 are sent as the
            // error response.
            WebSocketResponses.sendErrorResponse(webSocket, "Android:This feature is not developed;", 1);
        }
    }

    //禁言
    private void handleGroupForbidden(String contentStr) {
        WebSocketResponses.sendOkResponse(webSocket);
        List<GroupForbiddenEntitiy> beanList = JSONObject.parseArray(contentStr, GroupForbiddenEntitiy.class);
        for (GroupForbiddenEntitiy entity : beanList) {
            String targetId = entity.getTarget_id();
            YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
            if (group != null) {
                group.setStatus(entity.getGroup_detail().getStatus());
                GroupHelper.updateGroup(group);
                GroupChatWebNotifier.pushGroupForbiddenStatus(this, webView, String.valueOf(group.getStatus()), chatId);

                YChatGroupAccount groupAccount = GroupMemberHelper.findMember(targetId, entity.getSender_id());
                String content = "关闭了禁言";
                if (group != null && groupAccount != null) {
                    content = group.getStatus() == 4 ? groupAccount.getNick_name() + "开启了禁言" : groupAccount.getNick_name() + "关闭了禁言";
                }
                YChatMsgSession messageSession = YChatMsgSessionUtils.findSessionForCurrentUser(targetType, targetId);
                YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(messageSession, content);
                MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, messageSession, tipMessage, 0, null);
            }
        }
    }

    //群聊成员信息修改
    private void handleGroupAccountUpdate(String contentStr) {
        WebSocketResponses.sendOkResponse(webSocket);
        List<GroupAccountUpdateEntity> beanList = JSONObject.parseArray(contentStr, GroupAccountUpdateEntity.class);
        for (GroupAccountUpdateEntity entity : beanList) {
            String targetId = entity.getTarget_id();
            String targetType = entity.getTarget_type();
            String senderId = entity.getSender_id();

            for (GroupAccountUpdateEntity.GroupUpdMembersBean member : entity.getGroup_upd_members()) {
                YChatGroupAccount groupAccount = GroupMemberHelper.findMember(targetId, member.getUseraccountId());
                if (groupAccount == null) continue;
                groupAccount.setNick_name(member.getNick_name());
                groupAccount.setIcon(member.getIcon());
                GroupMemberHelper.updateMember(groupAccount);
            }
        }
    }

    //群聊群名修改
    private void handleGroupUpdate(String contentStr) {
        WebSocketResponses.sendOkResponse(webSocket);
        List<GroupUpdateEntity> beanList = JSONObject.parseArray(contentStr, GroupUpdateEntity.class);
        for (GroupUpdateEntity entity : beanList) {
            String targetId = entity.getTarget_id();
            String targetType = entity.getTarget_type();
            String senderId = entity.getSender_id();
            YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
            if (group == null) {
                continue;
            }
            // Skips renames sent by the current account. The empty-string check keeps an empty
            // current account from matching an empty sender id.
            if (!"".equals(CookieUtils.getUserAccount()) && CookieUtils.getUserAccount().equals(senderId))
                continue;
            group.setName(entity.getGroup_detail().getNickName());
            group.setIcon(entity.getGroup_detail().getIcon());
            GroupHelper.updateGroup(group);
            YChatGroupAccount groupAccount = GroupMemberHelper.findMember(targetId, senderId);
            String name = "";
            if (groupAccount != null) {
                name = groupAccount.getNick_name();
            }
            YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(targetType, targetId);
            if (session == null) {
                // A missing session is created from the group, so the tip below always has a
                // session to go to.
                session = YChatMsgSessionUtils.createGroupSession(group);
            }
            session.setNick_name(entity.getGroup_detail().getNickName());
            YChatMsg tipMessage = WebSocketPacketBuilder.buildMessageFromBuilder(new StringBuilder(name + "修改群名为" + entity.getGroup_detail().getNickName()), session, true);
            MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, session, tipMessage, 0, null);
            // Passes 0 as the member count, unlike the member add and delete handlers, which pass
            // the counted active members.
            ChatJsCaller.updateSessionTitle(this, webView, chatId, entity.getGroup_detail().getNickName(), 0);

        }
    }

    //群聊减少成员
    private void handleGroupAccountDel(String contentStr) {
        WebSocketResponses.sendOkResponse(webSocket);
        List<MsgChatGroupAccountDelEntity> beanList = JSONObject.parseArray(contentStr, MsgChatGroupAccountDelEntity.class);
        for (MsgChatGroupAccountDelEntity entity : beanList) {
            String useraccountId = CookieUtils.getUserAccount();
            String targetId = entity.getTarget_id();
            updateGroupDetail(entity.getGroup_detail().getManageAccountIds(), entity.getGroup_detail().getNickName(), entity.getGroup_detail().getIcon(), targetId);
            if (!useraccountId.equals(entity.getSender_id())) {
                YChatGroupAccount senderMember = GroupMemberHelper.findMember(targetId, entity.getSender_id());
                String name = senderMember != null ? senderMember.getNick_name() : "";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(name + "将");

                YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(entity.getTarget_type(), targetId);
                Boolean isCurrentSelf = false;
                // Each removed member gets a tip. By default the tip says the member was removed
                // by the sender. If the member is the sender, it says they left. If the member is
                // the current user, it says you were removed, and the group panel is hidden. For
                // example, if A removes B and you, the tips are "B被A移出群聊" and "你被A移出群聊".
                for (MsgChatGroupAccountDelEntity.GroupDelMembersBean member : entity.getGroup_del_members()) {
                    YChatGroupAccount member1 = GroupMemberHelper.findMember(targetId, member.getUseraccount_id());
                    String tipText = "\"" + (member1 != null ? member1.getNick_name() : "") + "\"被\"" + name + "\"移出群聊";
                    if (entity.getSender_id().equals(member.getUseraccount_id())) {
                        tipText = "\"" + name + "\"退出了群聊";
                    }
                    if (useraccountId.equals(member.getUseraccount_id())) {
                        isCurrentSelf = true;
                        tipText = "你被\"" + name + "\"移出群聊";
                        // Only the layout change is posted to the main thread; the loop continues
                        // on the executor thread.
                        runOnUiThread(() -> groupLayout.setVisibility(View.GONE));
                    }
                    sendGroupNotice(member1, session, tipText);
                }
                // Runs after sendGroupNotice has set every found removed member's row to status 0.
                long groupActiveCount = GroupMemberHelper.countActiveMembers(targetId);
                // The group is set to status 0 when the count is zero or the current user was
                // among the removed, and it also gets the new name and icon.
                if (groupActiveCount == 0 || isCurrentSelf) {
                    YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
                    if (group != null) {
                        group.setStatus(0);
                        group.setName(entity.getGroup_detail().getNickName());
                        group.setIcon(entity.getGroup_detail().getIcon());
                        GroupHelper.updateGroup(group);
                    }
                }
                ChatJsCaller.updateSessionTitle(this, webView, chatId, entity.getGroup_detail().getNickName(), groupActiveCount);

            }
        }
    }

    /**
     * Applies server group details to the stored group and to its session of type "3". The group
     * icon is replaced only by a non-empty value, while the name and manager ids are always
     * overwritten, even with null. Nothing happens for an unknown group.
     */
    protected void updateGroupDetail(String manageAccountIds, String nickName, String icon, String targetId) {
        YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
        if (group != null) {
            if (!TextUtils.isEmpty(icon)) {
                group.setIcon(icon);
            }
            group.setName(nickName);
            group.setManage_account_ids(manageAccountIds);
            GroupHelper.updateGroup(group);
            YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser("3", group.getGroup_id());
            if (session != null) {
                session.setIcon(icon);
                session.setNick_name(nickName);
                YChatMsgSessionUtils.persistSession(session);
            }
        }
    }

    /**
     * Sets the member's status to 0 when the member is known, but posts the tip either way, so
     * unknown members still get a notice.
     */
    private void sendGroupNotice(YChatGroupAccount member1, YChatMsgSession session, String tipText) {
        if (member1 != null) {
            member1.setStatus(0);
            GroupMemberHelper.updateMember(member1);
        }
        YChatMsg entity = WebSocketPacketBuilder.buildOnEventMessage(session, tipText);
        MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, session, entity, 0, null);
    }

    /**
     * Handles the reply to our own member removal. If the current user's row for the group has
     * status 0 or 3, the page goes to the address list; if there is no row or any other status, it
     * navigates back. No ack is sent.
     */
    private void handleGroupAccountDelResp(String contentStr) {
        JSONObject object = JSON.parseObject(contentStr);
        String groupId = object.getString("group_id");
        GroupMemberHelper.countMembersByStatus(groupId, 0);
        YChatGroupAccount account = GroupMemberHelper.findMember(groupId, CookieUtils.getUserAccount());
        if (account != null) {
            int status = account.getStatus();
            if (status == 0 || status == 3) {
                String url = UrlConfig.toApiUrl("/appmessages/friend/addresslist.jsp");
                loadUrl(url);
                return;
            }
        }
        goBackOnUi();
    }

    //好友请求
    private void handleFriendAdd(String contentStr) {
        e.b("对方：接收加好友请求:" + contentStr);
        List<EventFriendAddEntity> beanList = JSONObject.parseArray(contentStr, EventFriendAddEntity.class);
        for (final EventFriendAddEntity entity : beanList) {
            AccountInfoEntity friend_detail = FriendInfoConverter.toAccountInfo(entity);
            final YChatFriend addedFriend;
            // friend_status 0 either inserts a new row with read flag "0" or refreshes an existing
            // row. The refresh sets create_at to the local time, takes update_at from the event's
            // create_at, marks the row unread, and copies the apply message.
            if (entity.getFriend_status() == 0) {
                YChatFriend existing = FriendStore.findPersonalFriend(entity.getFriend_detail().getUseraccountId());
                if (existing == null) {
                    addedFriend = FriendStore.insertFriendWithRead(friend_detail, entity.getFriend_detail().getUseraccountId(), "0", entity.getCreate_at());
                } else {
                    existing.setCreate_by_id(entity.getFriend_detail().getUseraccountId());
                    existing.setCreate_at(System.currentTimeMillis());
                    existing.setUpdate_at(entity.getCreate_at());
                    existing.setUpdate_by_id(entity.getFriend_detail().getUseraccountId());
                    existing.setRead("0");
                    existing.setApply_msg(entity.getApply_msg());
                    FriendStore.saveFriend(existing);
                    addedFriend = existing;
                }
            } else {
                // Any other friend_status inserts through insertFriend, without the read flag or
                // timestamps used above.
                addedFriend = FriendStore.insertFriend(friend_detail, entity.getFriend_detail().getUseraccountId());
            }

            if (addedFriend != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FriendSyncUtils.updateGainableMsg(gainableMsgText, webView);
                        // vibrateAndAck vibrates and sends the ack, so friend_add is acked once
                        // per entry that was stored, from the main thread.
                        vibrateAndAck();
                        // The "you added ... you can start chatting now" tip appears only when the
                        // stored friend has status 1. Its session is created when missing, and its
                        // create_at is reset to the local time.
                        if (addedFriend.getStatus() == 1) {
                            YChatMsgSession messageSession = YChatMsgSessionUtils.findSessionForCurrentUser(entity.getTarget_type(), addedFriend.getFriend_useraccount_id());
                            if (messageSession == null) {
                                messageSession = YChatMsgSessionUtils.createFriendSession(addedFriend);
                            }
                            messageSession.setCreate_at(System.currentTimeMillis());
                            YChatMsg tipMessage = WebSocketPacketBuilder.buildOnEventMessage(messageSession, "你已添加了" + "\"" + addedFriend.getNick_name() + "\"" + ",现在可以开始聊天了");
                            MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, messageSession, tipMessage, 0, null);
                        }
                    }
                });
            } else {
                e.d("加好友插入数据库异常");
            }
        }
    }

    //群聊新增成员
    private void handleGroupAccountAdd(String contentStr) {
        WebSocketResponses.sendOkResponse(webSocket);
        try {
            List<MsgChatFriendAddEntity> addEntityList = JSONObject.parseArray(contentStr, MsgChatFriendAddEntity.class);
            for (MsgChatFriendAddEntity entity : addEntityList) {
                String targetId = entity.getTarget_id();
                YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
                final String senderId = entity.getSender_id();
                // For an add done by the current account, only the group icon and its type "3"
                // session icon are refreshed; no members, tip or title change follow.
                if (!"".equals(CookieUtils.getUserAccount()) && CookieUtils.getUserAccount().equals(senderId)) {
                    if (group != null) {
                        group.setIcon(entity.getGroup_detail().getIcon());
                        GroupHelper.updateGroup(group);
                        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser("3", group.getGroup_id());
                        if (session != null) {
                            session.setIcon(entity.getGroup_detail().getIcon());
                            YChatMsgSessionUtils.persistSession(session);
                        }
                    }
                    continue;
                }
                String manageAccountIds = entity.getGroup_detail().getManageAccountIds();
                // An unknown group is created from the event details; a known one takes status,
                // name and icon from them.
                if (group == null) {
                    group = GroupHelper.saveGroupFromDetail(entity.getGroup_detail());
                } else {
                    if (entity.getGroup_detail() == null) {
                        continue;
                    }
                    group.setStatus(entity.getGroup_detail().getStatus());
                    group.setName(entity.getGroup_detail().getNickName());
                    group.setIcon(entity.getGroup_detail().getIcon());
                    GroupHelper.updateGroup(group);
                }
                // Ids of the newly invited members, which are used below to pick the names that go
                // into the tip.
                List<String> idList = new ArrayList<>();
                for (MsgChatFriendAddEntity.GroupAddMembersBean bean : entity.getGroup_add_members()) {
                    idList.add(bean.getUseraccount_id());
                }
                String useraccountId = CookieUtils.getUserAccount();
                String prefix = "";
                StringBuilder adderNames = new StringBuilder();
                // Every listed member is stored. Unknown members are inserted, and existing rows
                // with status 0 are brought back with the server status, nick name and name; rows
                // with other statuses are left as they are.
                for (GroupMembersEntity groupMe : entity.getGroup_members()) {
                    YChatGroupAccount groupAccount = GroupMemberHelper.findMember(targetId, groupMe.getUseraccountId());
                    if (groupAccount == null) {
                        GroupMemberHelper.insertMemberFromGroupMember(targetId, groupMe);
                    } else {
                        if (groupAccount.getStatus() == 0) {
                            groupAccount.setStatus(groupMe.getStatus());
                            groupAccount.setNick_name(groupMe.getNick_name());
                            groupAccount.setName(groupMe.getName());
                            GroupMemberHelper.updateMember(groupAccount);
                        }
                    }
                    // Names only invited members other than the sender. The current user becomes
                    // the prefix "你", and everyone else is appended with a "、" separator.
                    if (idList.contains(groupMe.getUseraccountId()) && !senderId.equals(groupMe.getUseraccountId())) {
                        if (useraccountId.equals(groupMe.getUseraccountId())) {
                            prefix = "你";
                        } else {
                            adderNames.append(groupMe.getName() + "、");
                        }
                    }
                }
                YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser("3", group.getGroup_id());
                YChatGroupAccount groupAccount = GroupMemberHelper.findMember(targetId, senderId);

                String name = groupAccount.getNick_name();
                StringBuilder stringBuilder = new StringBuilder();
                // "和" goes between the prefix and the names only when both are present. For
                // example, if Ann invites only the current user, the text is "Ann邀请你加入了群聊".
                stringBuilder.insert(0, name + "邀请" + prefix + (!TextUtils.isEmpty(adderNames.toString()) && !TextUtils.isEmpty(prefix) ? "和" : "") + adderNames.toString());
                stringBuilder.append("加入了群聊");
                // With no session, one is created and the tip message is built with false but not
                // dispatched here. With an existing session, its nick name and icon are refreshed,
                // and the tip is built with true and dispatched.
                if (session == null) {
                    session = YChatMsgSessionUtils.createGroupSession(group);
                    WebSocketPacketBuilder.buildMessageFromBuilderWithStatus(stringBuilder, session, false, entity.getCreate_state(), entity.getCreate_at());
                } else {
                    session.setNick_name(entity.getGroup_detail().getNickName());
                    session.setIcon(entity.getGroup_detail().getIcon());
                    YChatMsg tipMessage = WebSocketPacketBuilder.buildMessageFromBuilderWithStatus(stringBuilder, session, true, entity.getCreate_state(), entity.getCreate_at());
                    MessageDispatcher.dispatchNewMessage(BaseWebSocketWebViewActivity.this, webView, session, tipMessage, 0, null);
                }
                long groupActiveCount = GroupMemberHelper.countActiveMembers(targetId);
                ChatJsCaller.updateSessionTitle(this, webView, chatId, entity.getGroup_detail().getNickName(), groupActiveCount);
            }
        } catch (Exception ex) {
            e.d("解析异常:" + ex.getMessage());
        }

    }

    /**
     * Handles the reply to our own member add. On errcode 0, the group's type "3" session is
     * opened as a group chat page on the main thread, and nothing happens if the session is
     * missing. Any other errcode passes errmsg to a call on the main thread.
     */
    private void handleGroupAccountAddResp(String contentStr) {
        final MsgChatGroupAccountAddRespEntity entity = JSON.parseObject(contentStr, MsgChatGroupAccountAddRespEntity.class);
        if (entity.getErrcode() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YChatMsgSession messageSession = YChatMsgSessionUtils.findSessionForCurrentUser("3", entity.getGroup_id());
                    if (messageSession != null) {
                        String address = ChatUrlBuilder.buildCustomGroupChatUrl("" + messageSession.getId(), messageSession.getNick_name(), messageSession.getTarget_type(), messageSession.getTarget_id());
                        webView.loadUrl(address);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.ljy.devring.e.b.b.a(entity.getErrmsg());
                }
            });
        }
    }

    /**
     * Vibrates, then sends the OK reply on the current socket. handleFriendAdd calls it once per
     * stored entry.
     */
    private void vibrateAndAck() {
        ChatVibrator.vibrate(this);
        WebSocketResponses.sendOkResponse(webSocket);
    }

    /**
     * 被挤下线时弹出提示
     */
    private void showKickedOutDialog() {
        ThreadPoolManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MessageDialogs.showMessage(BaseWebSocketWebViewActivity.this, getString(R.string.kickout_notify),
                        String.format(getString(R.string.kickout_content), "另一台"), new DialogCallback() {
                            @Override
                            public void onConfirm(boolean isConfirm) {
                                super.onConfirm(isConfirm);
                                if (isConfirm) {
                                    LoginHelper.openMainWebView(BaseWebSocketWebViewActivity.this, null);
                                }

                            }
                        });
            }
        });
    }

    /**
     * Any exception while applying the fetched profile data is logged rather than thrown back into
     * the presenter.
     */
    @Override
    public void onListTargetInfoSucceed(Boolean isNeedToInit, CipherMsgEntity entity, String action, String type, String targetType, String targetId) {
        try {
            handleTargetInfo(isNeedToInit, entity, action, type, targetType, targetId);
        } catch (Exception ex) {
            e.d("获取资料信息处理异常：" + ex.getMessage());
        }

    }

    /**
     * Acts only while the activity is not finishing and a loading view exists. It hides the
     * loading view and opens the main web view the first time, then clears isErrorGoMain so later
     * errors only hide the loading view.
     */
    @Override
    public void onListTargetInfoError() {
        if (!isFinishing() && loadingView != null) {
            loadingView.hide();
            if (isErrorGoMain) {
                isErrorGoMain = false;
                LoginHelper.openMainWebView(BaseWebSocketWebViewActivity.this, null);
            }
        }
    }

    /**
     * type is the comma list that was requested, such as "2", "5", "2,3,4,5" or "1,2,3,4,5". The
     * targetType parameter shadows the field; this.targetType below refers to the open page's
     * type. Nothing happens when the JSON parses to null.
     */
    private void handleTargetInfo(Boolean isNeedToInit, CipherMsgEntity entity, String action, String type, String targetType, String targetId) {
        String json = entity.getJsontxt();
        final UserInfoEntity userInfo = JSON.parseObject(json, UserInfoEntity.class);
        if (userInfo != null) {
            TheApp.PF.setUseraccountId(userInfo.getUseraccount_id());
            TheApp.PF.setAccountId(userInfo.getAccount_id());
            // Matches any type string containing "1", so "1,2,3,4,5" stores infos1 while "2,3,4,5"
            // does not.
            if (type.contains("1")) {
                TheApp.PF.setInfos1(JSON.toJSONString(userInfo.getInfos1()));
            }
            // Every type except exactly "2" runs a contact sync on the cached executor. When
            // isNeedToInit is true, it then sends what = 1, which hides the loading view and opens
            // the main web view on the main thread.
            ThreadPoolManager.getInstance().getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!"2".equals(type)) {
                        ContactSyncer.syncUserInfo(type, userInfo, dataSyncer);
                        if (isNeedToInit) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            activityHandler.sendMessage(msg);
                        }
                    }
                }
            });
            if ("2".equals(type)) { // 更新账号信息
                if (userInfo.getInfos2() != null) {
                    e.b("更新用户信息getInfos2：" + JSON.toJSONString(userInfo.getInfos2()));
                    // Each account's icon is spread to friends, group members and sessions on an
                    // executor thread, while the page updates below run in the calling thread.
                    for (final AccountInfoEntity infoEntity : userInfo.getInfos2().getData()) {
                        ThreadPoolManager.getInstance().getCachedExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                updateAvatarEverywhere(infoEntity);
                            }
                        });
                        if (!TextUtils.isEmpty(targetType)) {
                            // With a non-empty targetType, the member is looked up by (targetType,
                            // targetId); if found, it is updated and sent to the page with
                            // friend_status "1" only for a friend whose status is 1. Otherwise the
                            // chat view is refreshed from the account info.
                            YChatGroupAccount groupFriend = GroupMemberHelper.findMember(targetType, targetId);
                            if (groupFriend != null) {
                                GroupMemberHelper.updateMemberFromAccount(groupFriend, infoEntity);
                                SendYChatGroupAccountEntity memberEntity = GroupMemberHelper.toSendEntity(groupFriend);
                                memberEntity.setTarget_type(this.targetType);
                                YChatFriend friend = FriendStore.findPersonalFriend(groupFriend.getGroup_useraccount_id());
                                if (friend != null) {
                                    memberEntity.setFriend_status(friend.getStatus() == 1 ? "1" : "0");
                                }
                                GroupMemberWebNotifier.updateGroupMemberInfo(this, webView, JSON.toJSONString(memberEntity));
                            } else {
                                ChatRefreshHelper.refreshChatView(this, webView, targetType, infoEntity);
                            }
                        } else {
                            // With no targetType, contacts are synced and pushFriendInfo runs
                            // again for each account in the list.
                            ContactSyncer.syncUserInfo(type, userInfo, dataSyncer);
                            pushFriendInfo(infoEntity);
                        }
                    }
                }
            } else if ("5".equals(type)) {
                // The tip is shown only for action "updateView" and a non-empty data list. Its id
                // is the ids string followed by the first entry's updateAt; for example, ids "abc"
                // and updateAt 42 give "abc42".
                YChatMsgSession messageSession = YChatMsgSessionUtils.findSession(CookieUtils.getAccount(), CookieUtils.getUserAccount(), type, targetId);
                if (userInfo.getInfos5() != null && userInfo.getInfos5().getData().size() > 0) {
                    if (!TextUtils.isEmpty(action) && "updateView".equals(action)) {
                        YChatMsgSessionUtils.ensureCreateTime(messageSession);
                        YChatMsg tipMessage = WebSocketPacketBuilder.buildTipsMessage(messageSession,
                                userInfo.getInfos5().getIds() + userInfo.getInfos5().getData().get(0).getUpdateAt(),
                                "你已被邀请加入了群聊");
                        MessageViewUpdater.updateTipView(this, webView, addLayout, groupLayout, 1, messageSession, tipMessage);
                    }
                }
            } else if ("2,3,4,5".equals(type)) {
                FaceEntitiy faceEntity = FaceEntityUtils.getCurrentFaceEntity();
                if (faceEntity != null && "index".equals(faceEntity.getType())) {
                    webView.reload();
                }
            } else if ("1,2,3,4,5".equals(type)) {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url) && url.contains("/appmessages/index.jsp") && webView != null) {
                    webView.reload();
                }
            }
        }
    }

    /**
     * Acts only when the open page's targetType is "2" and the friend is stored locally. It sends
     * the friend row as JSON with target_type, a friend_status of "1" only for status 1, and
     * detail replaced by the parsed object, so the page receives it as nested JSON rather than a
     * string.
     */
    private void pushFriendInfo(AccountInfoEntity infoEntity) {
        if ("2".equals(targetType)) {
            YChatFriend friend = FriendStore.findPersonalFriend(infoEntity.getUseraccountId());
            if (friend != null) {
                JSONObject object = JSON.parseObject(JSON.toJSONString(friend));
                object.put("target_type", targetType);
                object.put("friend_status", friend.getStatus() == 1 ? "1" : "0");
                JSONObject detail = JSON.parseObject(friend.getDetail());
                object.put("detail", detail);
                GroupMemberWebNotifier.updateGroupMemberInfo(this, webView, JSON.toJSONString(object));
            }
        }
    }

    /**
     * Matches rows by the account's id (not its useraccount id) and writes the new icon into every
     * matching friend row, group member row and type "4" session. It runs on the cached executor
     * from handleTargetInfo.
     */
    private void updateAvatarEverywhere(AccountInfoEntity infoEntity) {
        String account = infoEntity.getId();
        String useraccount = infoEntity.getUseraccountId();
        List<YChatFriend> friends = FriendStore.listFriendsByFriendAccount(account);
        for (YChatFriend friend : friends) {
            friend.setIcon(infoEntity.getIcon());
            FriendStore.saveFriend(friend);
        }
        List<YChatGroupAccount> groupFriends = GroupMemberHelper.listByGroupAccountId(account);
        for (YChatGroupAccount groupFriend : groupFriends) {
            groupFriend.setIcon(infoEntity.getIcon());
            GroupMemberHelper.updateMember(groupFriend);
        }
        List<YChatMsgSession> sessions = YChatMsgSessionUtils.listSessionsByType("4", account);
        for (YChatMsgSession session : sessions) {
            session.setIcon(infoEntity.getIcon());
            YChatMsgSessionUtils.persistSession(session);
        }
    }

    /**
     * Label that FriendSyncUtils fills from page data, in initView and again on the main thread
     * after each stored friend add.
     */
    protected TextView gainableMsgText;

    /**
     * Acts only on what == 1, by hiding the loading view and opening the main web view; other
     * values are ignored. It also does nothing once the activity in the weak reference has been
     * collected.
     */
    private class ActivityHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public ActivityHandler(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    loadingView.hide();
                    LoginHelper.openMainWebView(BaseWebSocketWebViewActivity.this, null);
                }
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread even when messages come from executor threads.
     */
    private Handler activityHandler = new ActivityHandler(this);

    /**
     * Repeats the connect from initListener with the current session id. It needs socketConnector
     * from initView, and without it or a session id it only logs.
     */
    private void reconnectWebSocket() {
        if (socketConnector != null && !TextUtils.isEmpty(CookieUtils.getSessionId())) {
            wsUrl = UrlConfig.toWsUrl(CookieUtils.getSessionId());
            e.b("初始化wsUrl:" + wsUrl);
            webSocketSubscriber = socketConnector.connect(wsUrl);
        } else {
            e.d("初始websocket出错");
        }
    }

    /**
     * Called when the connection drops. When the check on this activity returns false, it shows
     * the offline banner and switches the WebView to cache-first loading; otherwise it hides the
     * banner. In both cases it then resends queued messages with the socket it currently holds.
     */
    @Override
    public void onReconnectWebSocket() {
        e.b("已断开，请检查你的网络设置");
        boolean result = com.ljy.devring.f.d.a(this);
        if (!result) {
            networkLayout.setVisibility(View.VISIBLE);
            networkText.setText("已断开，请检查你的网络设置");
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            networkLayout.setVisibility(View.GONE);
        }
        WebSocketPacketBuilder.sendPendingMessages(this, webView, webSocket, "3");
    }

    /**
     * Removing the heartbeat stops the self-rescheduling loop from posting to the handler after
     * destroy, and the subscriber from the latest connect is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(heartbeatTask);
        LoginHelper.closeWebSocket(webSocketSubscriber, "onDestroy");
    }
}
