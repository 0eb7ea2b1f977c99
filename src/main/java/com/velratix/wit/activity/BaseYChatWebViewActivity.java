/*
 * Connects a chat web page to native chat features. Page script calls the @JavascriptInterface
 * methods to open a conversation, send, recall, delete, resend and page through messages, read
 * user and group details, and start the camera, gallery, file picker or voice recorder. Captured
 * media, picked files and recorded audio are first stored as local messages through ChatMsgSender
 * and then handed to ChatFileUploader. Its success callback rewrites the stored message with the
 * uploaded URLs and pushes it over chatSocket; its error callback marks the message with status
 * "3". Most methods read sessionId, chatId, targetId, targetType and msgType, which
 * initGroupChatMsg and changeGroupDetailData set, so the page must be initialized before anything
 * is sent or uploaded.
 */
package com.velratix.wit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.ChangeGroupDetailDataEntity;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.DeleteFileEntity;
import com.velratix.wit.entity.GetUserInfomationEntity;
import com.velratix.wit.entity.GroupChatDetailEntity;
import com.velratix.wit.entity.InitGroupChatMsgEntity;
import com.velratix.wit.entity.SendGroupYChatMsgEntity;
import com.velratix.wit.entity.SendImgVideoEntity;
import com.velratix.wit.entity.SendYChatGroupAccountEntity;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.image.ImagePathUtils;
import com.velratix.wit.mvp.picture.PictureSelectHelper;
import com.velratix.wit.mvp.record.AudioRecorder;
import com.velratix.wit.mvp.upload.presenter.ChatFileUploader;
import com.velratix.wit.mvp.upload.view.UploadViewCallback;
import com.velratix.wit.mvp.websocket.ChatMsgSender;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.callback.FileDeleteCallback;
import com.velratix.wit.mvp.websocket.chat.ChatMsgHelper;
import com.velratix.wit.mvp.websocket.model.FileDeleteHelper;
import com.velratix.wit.mvp.websocket.packet.WebSocketPacketBuilder;
import com.velratix.wit.mvp.websocket.presenter.FileDeleter;
import com.velratix.wit.mvp.websocket.request.GroupRequestSender;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.mvp.websocket.viewutils.GroupChatWebNotifier;
import com.velratix.wit.mvp.websocket.viewutils.MessageDispatcher;
import com.velratix.wit.util.DurationUtils;
import com.velratix.wit.util.IntentUtils;
import com.velratix.wit.e.file.FileTypeUtils;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.e.image.ImageUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.e.video.VideoSizeUtils;
import com.velratix.wit.e.video.VideoThumbnail;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.dialog.RecordDialog;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseYChatWebViewActivity extends BaseYChatInformWebViewActivity implements UploadViewCallback, AudioRecorder.AudioRecordListener, FileDeleteCallback {

    /**
     * Set by initGroupChatMsg. It is the destination for sends and uploads, the group key for
     * member lookups, and the target passed when a recalled file is deleted.
     */
    protected String targetId;
    protected String msgType;
    protected String pendingTag;
    public static Boolean isBackAPP = true;
    /**
     * Looked up in initView and never null-checked afterwards, so page-start handling and the
     * recorder callbacks assume initView has already run.
     */
    private RecordDialog recordDialog;
    private Context activityContext;
    /**
     * Created on the first startSpeakBase call and reused after that; finishSpeak does nothing
     * while it is still null.
     */
    private AudioRecorder recorder;
    /**
     * Receives this activity as its UploadViewCallback, so every upload it starts reports back
     * through onUploadViewSucceed or onUploadViewError. It is also handed to resendGroupChatMsg.
     */
    private ChatFileUploader groupMsgSender;
    /**
     * Used only when recalling file messages; its results come back through the FileDeleteCallback
     * methods at the end of the class.
     */
    private FileDeleter fileDeleter;
    /**
     * Request code that marks the file-picker result in onActivityResult. It must stay distinct
     * from 18 and 2020, which that method also matches.
     */
    private int fileChooseRequestCode = 17;
    /**
     * Holds the local paths of image, video and file uploads still in flight; the loading overlay
     * is hidden once it empties. Voice uploads are never added.
     */
    private List<String> uploadingPaths = new ArrayList<>();
    private boolean audioPermissionPending = false;

    private boolean cameraPermissionPending = false;

    @Override
    protected void initView() {
        // The superclass sets up first; loadingView, tabContainer and webView, which this class
        // uses, come from it.
        super.initView();
        // Kept so the permission-denied handler can cast it back to Activity.
        activityContext = this;
        recordDialog = findViewById(R.id.record_dialog);
        groupMsgSender = new ChatFileUploader(this, this);
        fileDeleter = new FileDeleter(this, this, new FileDeleteHelper());
    }

    /**
     * Runs on every navigation. It hides the loading overlay and stops any recording in progress,
     * so a half-made voice note does not carry over to the next page.
     */
    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        super.onWebViewPageStarted(view, url);
        loadingView.hide();
        if (recordDialog.getVisibility() == View.VISIBLE) {
            recordDialog.stopRecording();
        }
        // The tab container may show only on the three chat pages. Any other URL, or an empty one,
        // hides it.
        if (!TextUtils.isEmpty(url) && (url.contains("/appmessages/classcircle.jsp") || url.contains("/appmessages/personalchat.jsp") || url.contains("/appmessages/customgroupchat.jsp"))) {
            Uri uri = Uri.parse(url);
            // Relies on child order in tabContainer: index 1 is the class-article bar and index 0
            // is the common bar.
            View classArticleView = tabContainer.getChildAt(1);
            View commonView = tabContainer.getChildAt(0);
            // 获取targetType参数
            String newTargetType = uri.getQueryParameter("targetType");
            // When a chat page has no targetType parameter, neither the container nor targetType
            // is touched, so the previous page's state stays.
            if(!TextUtils.isEmpty(newTargetType)){
                tabContainer.setVisibility(View.VISIBLE);
                // Copied into the field so later sends and uploads use the type of the page now
                // open.
                targetType = newTargetType;
                if ("5".equals(targetType)) {
                    updateGroupViewVisibility(uri, classArticleView, commonView);
                }else if("2".equals(targetType)){
                    commonView.setVisibility(View.VISIBLE);
                    classArticleView.setVisibility(View.GONE);
                }else if("3".equals(targetType)){
                    commonView.setVisibility(View.VISIBLE);
                    classArticleView.setVisibility(View.GONE);

                    // 检查群聊是否有效
                    String targetId = uri.getQueryParameter("targetId");
                    YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
                    // 群有效（status=1）时才显示
                    if (group != null && group.getStatus() == 1) {
                        commonView.setVisibility(View.VISIBLE);
                    } else {
                        commonView.setVisibility(View.GONE);
                    }
                }else{
                    tabContainer.setVisibility(View.GONE);
                }
            }
        }else{
            tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the two bars for targetType "5" from the current user's own friend record.
     * When no record is found, the user type defaults to "2".
     */
    private void updateGroupViewVisibility(Uri uri, View classArticleView, View commonView) {
        YChatFriend friend = FriendStore.findFriendBySchoolAndAccount(CookieUtils.getSchoolId(), CookieUtils.getUserId(), CookieUtils.getAccountId());
        String friend_user_type = "2";
        if(friend!=null){
            friend_user_type = friend.getUser_type();
        }
        // Both conditions must hold. For example, msgType classes_article with no friend record
        // gives user type "2", so the common bar shows.
        if ("classes_article".equals(uri.getQueryParameter("msgType"))&&"1".equals(friend_user_type)) {
            classArticleView.setVisibility(View.VISIBLE);
            commonView.setVisibility(View.GONE);
        } else {
            commonView.setVisibility(View.VISIBLE);
            classArticleView.setVisibility(View.GONE);
        }

        // 检查群聊是否有效
        String targetId = uri.getQueryParameter("targetId");
        // This runs after the bar choice. A group found with status 0 then hides the whole
        // container; a missing group, or any other status, leaves the choice as made.
        if(!TextUtils.isEmpty(targetId)){
            YChatGroup group = GroupHelper.findGroupByGroupId(targetId);
            e.b("群聊是否有效："+ JSON.toJSONString(group));
            // 群已解散（status=0）
            if (group!=null&&group.getStatus() == 0) {
                if (tabContainer != null) {
                    tabContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    // 【固定群聊】群聊页面初始化
    @JavascriptInterface
    public String initGroupChatMsg(String msg) {
        e.b("固定群聊:群聊页面初始化信息:" + msg);
        InitGroupChatMsgEntity initGroupChatMsgEntity = JSON.parseObject(msg, InitGroupChatMsgEntity.class);
        sessionId = initGroupChatMsgEntity.getSession_id();
        chatId = sessionId;
        targetId = initGroupChatMsgEntity.getTarget_id();
        msgType = initGroupChatMsgEntity.getMsg_type();
        targetType = initGroupChatMsgEntity.getTarget_type();

        //如果是群聊，更新成员数量
        if("3".equals(initGroupChatMsgEntity.getTarget_type())){
            msgType = "chat_text";
            long number = GroupMemberHelper.countActiveMembers(targetId);
            ChatJsCaller.updateMemberCount(this, webView, sessionId, null, number);
        }

        String result = "";
        //单聊
        if(!TextUtils.isEmpty(initGroupChatMsgEntity.getTarget_type())&&("2".equals(initGroupChatMsgEntity.getTarget_type())||"6".equals(initGroupChatMsgEntity.getTarget_type()))){
            result = JSON.toJSONString(YChatMsgUtils.queryMsgEntities("chat_text",sessionId,targetType,30));
            e.b("个人聊天：初始化个人聊天：" + result);
        }else{
            result = ChatMsgHelper.initGroupChat(this, webView, sessionId, targetId, msgType, targetType);
        }
        return result;
    }

    // 【固定群聊】群聊发送消息
    @JavascriptInterface
    public String sendGroupChatMsg(String msg) {
        e.b("聊天:群聊发送消息:" + msg);
        SendGroupYChatMsgEntity sendGroupYChatMsgEntity = JSON.parseObject(msg, SendGroupYChatMsgEntity.class);
        String curMsgType = sendGroupYChatMsgEntity.getMsg_type();
        ContentBean contentBean = JSON.parseObject(sendGroupYChatMsgEntity.getContent(), ContentBean.class);
        // Rejects a body that does not parse, and any chat_file, chat_img or chat_video message
        // without a url, since those must already be uploaded before this call.
        if(contentBean == null||(("chat_file".equals(curMsgType) && TextUtils.isEmpty(contentBean.getUrl())) || ("chat_img".equals(curMsgType) && TextUtils.isEmpty(contentBean.getUrl())) || ("chat_video".equals(curMsgType)&&TextUtils.isEmpty(contentBean.getUrl())))){
            // Bridge methods do not run on the main thread, so UI feedback is posted with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.ljy.devring.e.b.b.a("发送消息异常");
                }
            });
            return "";
        }
        // A "confirm" message is not sent as chat. The session's stored target becomes the
        // receiver of a service-change packet, and a local event message is put into the page
        // instead.
        if("confirm".equals(sendGroupYChatMsgEntity.getMsg_type())){
            // Needs the current session to be stored; its target id is read without a null check.
            YChatMsgSession msgSession = YChatMsgSessionUtils.loadSessionById(sessionId);
            String receiver = msgSession.getTarget_id();
            // 发送转接客服请求
            WebSocketPacketBuilder.sendServiceChange(chatSocket, contentBean.getFriend_useraccount_id(), receiver, "1", sendGroupYChatMsgEntity.getMsg_type(), sendGroupYChatMsgEntity.getId(), sendGroupYChatMsgEntity.getContent());
            YChatMsg chatMsg = WebSocketPacketBuilder.buildOnEventMessage(msgSession, "您已请求转接客服\"" + contentBean.getName() + "\",等待对方确认");
            MessageDispatcher.dispatchNewMessage(this, webView, msgSession, chatMsg, 0, null);
            return "";
        }else{
            return ChatMsgSender.sendGroupMsg(chatSocket, targetId, targetType, sendGroupYChatMsgEntity);
        }
    }

    // 【固定群聊】群聊撤回消息
    @JavascriptInterface
    public String withdrawGroupChatMsg(String msgId) {
        e.b("固定群聊:群聊撤回消息:" + msgId);
        String response = "{\"statusCode\":200,\"message\":\"操作成功\"}";
        //判断当前网络是否是连接状态
        Boolean isNetWorkConnect = com.ljy.devring.f.d.a(BaseYChatWebViewActivity.this);
        if (isNetWorkConnect) {
            // msgId must be a numeric database key; the page passes it as text.
            YChatMsg chatMsg = com.ljy.devring.a_2.a(YChatMsg.class).loadOne(Long.parseLong(msgId));
            // sendClassesArticleMsg gives each copy of an article the id original_groupId. Cutting
            // at the first "_" recovers the shared prefix, so all copies are recalled together.
            // For example, "abc_12" gives "abc", which matches "abc_12" and "abc_34".
            if("classes_article".equals(chatMsg.getMsg_type()) && chatMsg.getOrgin_msg_id().contains("_")){
                String orgin_msg_id = chatMsg.getOrgin_msg_id();
                String new_msgId = orgin_msg_id.substring(0,orgin_msg_id.indexOf("_"));
                List<YChatMsg> chatMsgList = YChatMsgUtils.findMsgsByOriginIdLike(CookieUtils.getUserId(), CookieUtils.getAccountId(), new_msgId);
                for (YChatMsg chatMsg1:chatMsgList){
                    //如果是文件消息，则删除文件
                    if("chat_file".equals(chatMsg1.getMsg_type())){
                        ContentBean contentBean = JSON.parseObject(chatMsg1.getContent(), ContentBean.class);
                        // File deletion uses the current conversation's targetId even for copies
                        // that were sent to other groups.
                        fileDeleter.deleteFile(targetId,contentBean.getUrl());
                    }
                    ChatMsgHelper.sendMsgStatus(chatSocket, chatMsg1, "tips_recall");
                }
            }else{
                //如果是文件消息，则删除文件
                if("chat_file".equals(chatMsg.getMsg_type())){
                    ContentBean contentBean = JSON.parseObject(chatMsg.getContent(), ContentBean.class);
                    fileDeleter.deleteFile(targetId,contentBean.getUrl());
                }
                ChatMsgHelper.sendMsgStatus(chatSocket, chatMsg, "tips_recall");
            }
        } else {
            com.ljy.devring.e.b.b.a("网络异常，请检查网络连接！");
            response = "{\"statusCode\":300,\"message\":\"网络异常\"}";
        }
        return response;
    }

    // 【固定群聊】群聊删除消息
    @JavascriptInterface
    public void deleteGroupChatMsg(String msgId) {
        e.b("固定群聊:群聊删除消息:" + msgId);
        YChatMsgUtils.deleteMsgs(sessionId, msgId);
    }

    // 【固定群聊】加载更多群聊信息
    @JavascriptInterface
    public String ajaxMoreGroupChatMsg(String msg) {
        e.b("固定群聊:群聊加载更多信息:" + msg);
        return YChatMsgUtils.loadMoreMsgs(msg, targetId, targetType);
    }

    // 【固定群聊】重发消息
    @JavascriptInterface
    public void resendGroupChatMsg(String msgId) {
        e.b("固定群聊:重发消息：" + msgId);
        ChatMsgHelper.resendMsg(chatSocket, targetType, targetId, msgId, groupMsgSender);
    }

    // 【固定群聊】获取当前用户信息
    @JavascriptInterface
    public String getCurrentUser() {
        YChatFriend currentUserFriend = FriendStore.findFriendBySchoolAndAccount(CookieUtils.getSchoolId(), CookieUtils.getUserId(), CookieUtils.getAccountId());
        String currentUserJson = "";
        if (currentUserFriend != null) {
            //请求商家头像
            YChatMsgSession msgSession = YChatMsgSessionUtils.loadSessionById(sessionId);
            if(msgSession != null&&msgSession.getTarget_id().indexOf("c_")>-1){
                // The request is asynchronous. The page first receives the unchanged record from
                // the return value, then the update through ChatJsCaller if the reply has an icon.
                requestHelper.getUserInfo("6", "s_"+currentUserFriend.getSchool_id(), "", new DialogCallback() {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if(result!=null){
                            UserInfoEntity.Infos6Bean infos6Bean = (UserInfoEntity.Infos6Bean)result;
                            e.b("客服获取商家头像： " + JSON.toJSONString(infos6Bean));
                            //获取对方信息
                            if (infos6Bean != null&&infos6Bean.getTargetData()!=null&&infos6Bean.getTargetData().size()>0) {
                                String icon = infos6Bean.getTargetData().get(0).getIcon();
                                if (!TextUtils.isEmpty(icon)) {
                                    currentUserFriend.setIcon(icon);
                                    // Detail is cleared whenever a non-empty icon arrives; an
                                    // empty icon leaves both fields unchanged, though the page is
                                    // still updated.
                                    currentUserFriend.setDetail("");
                                }
                                ChatJsCaller.updateCurrentUser(BaseYChatWebViewActivity.this, webView, JSON.toJSONString(currentUserFriend));
                            }
                        }
                    }
                });
            }
            currentUserJson = JSON.toJSONString(currentUserFriend);
        }
        e.b("固定群聊:固定群聊获取当前用户信息:" + currentUserJson);
        return currentUserJson;
    }

    // 【固定群聊】班级圈文章发送：给多个班级群聊的"班级圈"消息
    public String sendClassesArticleMsg(String msg) {
        e.b("固定群聊:班级圈发送消息:" + msg);
        SendGroupYChatMsgEntity sendGroupYChatMsgEntity = JSON.parseObject(msg, SendGroupYChatMsgEntity.class);
        String result = "";
        if("classes_article".equals(sendGroupYChatMsgEntity.getMsg_type())){
            //通过";"分割：格式如下：1;2;3;4;5;6
            String group_ids_str = sendGroupYChatMsgEntity.getGroup_ids();
            // Empty parts are skipped, so "1;;2;" sends to groups 1 and 2 only.
            String[] group_ids = group_ids_str.split(";");
            e.b("groupIds:"+JSON.toJSONString(group_ids));
            for(String group_id:group_ids){
                if(!TextUtils.isEmpty(group_id)){
                    e.b("发送多个班级的班级圈：是否当前群："+targetId.equals(group_id)+"  group_id="+group_id+"  个数："+group_ids.length);
                    // Each group's copy gets id original_groupId; withdrawGroupChatMsg depends on
                    // this format to find all copies.
                    String orgin_msg_id = sendGroupYChatMsgEntity.getId()+"_"+group_id;
                    SendGroupYChatMsgEntity sendGroupYChatMsgEntityNew = new SendGroupYChatMsgEntity();
                    //如果是当前群聊，则调用群聊发送消息的方法
                    if(targetId.equals(group_id)){
                        sendGroupYChatMsgEntityNew.setContent(sendGroupYChatMsgEntity.getContent());
                        sendGroupYChatMsgEntityNew.setId(orgin_msg_id);
                        sendGroupYChatMsgEntityNew.setMsg_type(sendGroupYChatMsgEntity.getMsg_type());
                        sendGroupYChatMsgEntityNew.setSession_id(sendGroupYChatMsgEntity.getSession_id());
                        result = ChatMsgSender.sendGroupMsg(chatSocket, targetId, targetType, sendGroupYChatMsgEntityNew);
                    }else{
                        //如果session为空，则创建一个session
                        //标识班级圈
                        YChatMsgSession ychatMsgSession = YChatMsgSessionUtils.findSession(CookieUtils.getUserId(),CookieUtils.getAccountId(),"5",group_id);
                        if (ychatMsgSession == null) {
                            YChatGroup group = GroupHelper.findGroupByGroupId(group_id);
                            ychatMsgSession = YChatMsgSessionUtils.createSession(group_id, "5", CookieUtils.getAccountId(),
                                    group != null ? group.getName() : null, group != null ? group.getName() : null, group != null ? group.getIcon() : null);
                        }
                        sendGroupYChatMsgEntityNew.setContent(sendGroupYChatMsgEntity.getContent());
                        sendGroupYChatMsgEntityNew.setId(orgin_msg_id);
                        sendGroupYChatMsgEntityNew.setMsg_type(sendGroupYChatMsgEntity.getMsg_type());
                        sendGroupYChatMsgEntityNew.setSession_id(String.valueOf(ychatMsgSession.getId()));
                        // Results for other groups are dropped, and they are sent with the current
                        // conversation's targetType.
                        ChatMsgSender.sendGroupMsg(chatSocket, group_id, targetType, sendGroupYChatMsgEntityNew);
                    }
                }
            }
        }
        return result;
    }

    // 【固定群聊】群聊成员详情
    @JavascriptInterface
    public String getGroupChatAllStuDetail(String json) {
        // The group id and count come from the page's JSON; the members returned are the active
        // ones.
        GroupChatDetailEntity groupChatDetailEntity = JSON.parseObject(json, GroupChatDetailEntity.class);
        return JSON.toJSONString(GroupMemberHelper.listActiveMembers(groupChatDetailEntity.getGroup_id(), groupChatDetailEntity.getCount(), true));
    }

    // 【固定群聊】群聊详情
    @JavascriptInterface
    public String getGroupChatDetail(String json) {
        e.b("固定群聊:群详情:" + json);
        GroupChatDetailEntity groupChatDetailEntity = JSON.parseObject(json, GroupChatDetailEntity.class);
        // Uses the activity's sessionId rather than any session in the request.
        String result = ChatMsgHelper.getGroupDetail(groupChatDetailEntity.getGroup_id(), sessionId, groupChatDetailEntity.getCount());
        e.b("群详情：" + result);
        return result;
    }

    // 【固定群聊】群设置
    @JavascriptInterface
    public void changeGroupDetailData(String json) {
        e.b("修改群设置：" + json);
        ChangeGroupDetailDataEntity changeGroupDetailDataEntity = JSON.parseObject(json, ChangeGroupDetailDataEntity.class);
        // Session id and target type are replaced only when non-empty, so later bridge calls keep
        // working on the new session. The update then uses the possibly replaced values.
        if (!TextUtils.isEmpty(changeGroupDetailDataEntity.getSession_id())) chatId = sessionId = changeGroupDetailDataEntity.getSession_id();
        if (!TextUtils.isEmpty(changeGroupDetailDataEntity.getTarget_type())) targetType = changeGroupDetailDataEntity.getTarget_type();
        ChatMsgHelper.updateGroupField(chatSocket, sessionId, targetType, changeGroupDetailDataEntity);
    }

    // 清空聊天记录
    @JavascriptInterface
    public void deleteAllmsgBySession(String group_id) {
        e.b("清空聊天记录：" + group_id);
        // 清空聊天记录时清空界面消息
        if (messageList != null) {
            messageList.clear();
        }
        ChatMsgHelper.clearChatRecords(group_id, msgType);
    }

    //获取用户信息
   @JavascriptInterface
    public String getUserInfomation(String msg){
       e.b("个人账户详情："+msg);
       GetUserInfomationEntity getUserInfomationEntity = JSON.parseObject(msg, GetUserInfomationEntity.class);
       String result = "";
       //单聊
       if("2".equals(getUserInfomationEntity.getTarget_type())||"6".equals(getUserInfomationEntity.getTarget_type())){
           YChatFriend friend = FriendStore.loadFriend(Long.parseLong(getUserInfomationEntity.getId()));
           JSONObject jsonObject =null;
           if(friend!=null){
               jsonObject = JSON.parseObject(JSON.toJSONString(friend));
               jsonObject.put("target_type",getUserInfomationEntity.getTarget_type());
               jsonObject.put("friend_status",friend.getStatus() == 1 ? "1" : "0");
               //发送请求接口，获取个人信息
               GroupRequestSender.requestFriendInfo(getUserInfomationEntity.getTarget_type(),friend.getFriend_useraccount_id(),requestHelper);
           }
           result = JSON.toJSONString(jsonObject);
       }else{
           // Group members are looked up in the current targetId. The detail request fires before
           // the null check, and an unknown member returns "".
           YChatGroupAccount ychatGroupAccount = ChatMsgHelper.findGroupAccount(targetId, getUserInfomationEntity.getId(), getUserInfomationEntity.getGroup_useraccount_id());
           if (ychatGroupAccount != null) {
               String schoolId = ychatGroupAccount.getSchool_id();
               String groupId = ychatGroupAccount.getGroup_id();
               String groupAccountId = ychatGroupAccount.getGroup_account_id();
               String groupUserAccountId = ychatGroupAccount.getGroup_useraccount_id();
               String userType = ychatGroupAccount.getUser_type();
               //发送请求接口，获取个人信息
               GroupRequestSender.requestGroupUserInfo(getUserInfomationEntity.getTarget_type(),schoolId, groupId, groupAccountId, groupUserAccountId, userType, requestHelper);
           }
           if (ychatGroupAccount == null) {
               return "";
           }
           SendYChatGroupAccountEntity sendYChatGroupAccountEntity = GroupMemberHelper.toSendEntity(ychatGroupAccount);
           YChatFriend friend = FriendStore.findPersonalFriend(ychatGroupAccount.getGroup_useraccount_id());
           if (friend != null) {
               sendYChatGroupAccountEntity.setFriend_status(friend.getStatus() == 1 ? "1" : "0");
           }
           // target_type reflects the activity's current type, not the type in the request.
           sendYChatGroupAccountEntity.setTarget_type(targetType);

           result = JSON.toJSONString(sendYChatGroupAccountEntity);
       }
       e.b("个人账户详情:"+result);

       return result;
    }

    @JavascriptInterface
    public void classcircleTakephoto() {
        // Missing permissions are requested with code 33; onPermissionsGranted then opens the
        // camera directly.
        if (PermissionChecker.hasPermissions(this, CAMERA_AUDIO_PERMISSIONS)) {
            launchCamera();
        } else {
            requestAppPermissions(CAMERA_AUDIO_PERMISSIONS, 33);
        }
    }

    /**
     * Its result comes back to onActivityResult under request code 2020.
     */
    private void launchCamera() {
        Intent intent = new Intent();
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, 2020);
        overridePendingTransition(R.anim.translation_in, R.anim.translation_out);
    }

    @JavascriptInterface
    public void startSpeak() {
        e.b("开始录音：");
        if (PermissionChecker.hasPermissions(this, AUDIO_PERMISSIONS)) {
            startSpeakBase();
        } else {
            ChatJsCaller.breakSound(this, webView);
            requestAppPermissions(
                    AUDIO_PERMISSIONS,
                    32);
        }
    }

    /**
     * The recorder is started from the calling thread, while the dialog is shown on the main
     * thread.
     */
    public void startSpeakBase() {
        if (recorder == null) {
            recorder = new AudioRecorder();
            recorder.setListener(this);
        }
        recorder.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordDialog.startRecording();
            }
        });
    }

    @JavascriptInterface
    public void finishSpeak() {
        e.b("结束录音：");
        if (recorder == null) return;
        recorder.finish();
    }

    // 查看资源
    @JavascriptInterface
    public void showChatImgSource(String url, String sessionId, String msg_id) {
        e.b("群聊查看资源：sessionId:" + sessionId + " msg_id:" + msg_id + " url:" + url);
        List<YChatMsg> ychatMsglist = YChatMsgUtils.queryVisibleFileMsgs(sessionId);
        Intent intent = new Intent();
        intent.putExtra("msg_id", msg_id);
        com.ljy.devring.a_2.d().d(ychatMsglist);
        intent.setClass(this, VideoActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void classcircleChoosePhoto() {
        e.b("选图片");
        // 检查存储权限
        if (PermissionChecker.hasPermissions(this, STORAGE_PERMISSIONS)) {
            // 有权限，直接打开相册
            PictureSelectHelper.openGallery(BaseYChatWebViewActivity.this,
                    false,
                    9,
                    3, true, null, 15, 18);
        } else {
            // 无权限，请求权限
            requestAppPermissions(STORAGE_PERMISSIONS, 35);
        }
    }

    @JavascriptInterface
    public void classcircleChooseFile() {
        e.b("选文件");
        // 检查存储权限
        if (PermissionChecker.hasPermissions(this, STORAGE_PERMISSIONS)) {
            // 有权限，打开文件选择器
            fileIntent = IntentUtils.createFileChooserIntent();
            startActivityForResult(fileIntent, fileChooseRequestCode);
        } else {
            // 请求权限
            requestAppPermissions(STORAGE_PERMISSIONS, 35);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from every request are ignored here.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera result: a non-empty videoPath wins over imagePath. Missing width and height
        // default to 0.
        if (requestCode == 2020) {
            String videoPath = data.getStringExtra("videoPath");
            String imagePath = data.getStringExtra("imagePath");
            int width = data.getIntExtra("width", 0);
            int height = data.getIntExtra("height", 0);
            int[] videoSize = {width, height};
            e.b("  videoPath:" + videoPath + "   imagePath:" + imagePath);
            // 视频拍摄
            if (!TextUtils.isEmpty(videoPath)) {
                String thumbnailPath = data.getStringExtra("thumbUrl");
                long duration = MediaUtils.getVideoSize(this, videoPath).getDuration();
                // One millisecond is subtracted from the measured duration before formatting.
                String duration2 = DurationUtils.formatDuration(duration - 1);
                sendFileMessage(videoPath, thumbnailPath, "chat_video", duration2, videoSize);
            } else if (!TextUtils.isEmpty(imagePath)) {
                // 照片拍摄
                sendFileMessage(imagePath, imagePath, "chat_img", "", videoSize);
            }
        } else if (requestCode == 18) {
            // 选择相册进行发送
            // 结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            e.b("选择相册：" + JSON.toJSONString(selectList));
            for (LocalMedia media : selectList) {
                String uploadPath = ImagePathUtils.getUploadPath(this, media);
                if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    int[] videoSize = new int[]{0, 0};
                    if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        videoSize = VideoSizeUtils.getVideoSize(uploadPath);
                    }
                    String duration = DurationUtils.formatDuration(media.getDuration());
                    String videoThumbnailPath = com.cjt2325.cameralibrary.c.e.a(VideoThumbnail.getFirstFrame(uploadPath));
                    sendFileMessage(uploadPath, videoThumbnailPath, "chat_video", duration, videoSize);
                } else {
                    int[] videoSize = new int[]{media.getWidth(), media.getHeight()}; // 图片获取所需的宽高
                    sendFileMessage(uploadPath, uploadPath, "chat_img", "", videoSize);
                }
            }
        } else if (requestCode == fileChooseRequestCode && resultCode == RESULT_OK) {
            // A result without a Uri is dropped silently.
            if (data == null || data.getData() == null) return;
            //拿到文件的地址
            Uri uri = data.getData();
            String path = FileUtils.getPath(this, uri);
            e.b("选择文件：" + path);
            //500MB
            if (!TextUtils.isEmpty(path) && new File(path).length() >= 500 * 1024 * 1024) {
                MessageDialogs.showMessage(BaseYChatWebViewActivity.this, "温馨提示",
                        new File(path).getName() + "文件大小超过最大限制了，最大限制: 500MB",
                        null);
                return;
            }

            String id = YChatMsgUtils.generateUniqueId(CookieUtils.getAccountId());
            String videoThumbnailPath = "";
            int[] size = new int[]{0, 0}; // 图片获取所需的宽高
            int type;
            // The first matching check wins, giving category 0 to 4. Anything unmatched gets 10
            // and is refused with the list of allowed types.
            if(FileTypeUtils.isFlashOrArchive(path)){
                type = 0;
            }else if(FileTypeUtils.isDocument(path)){
                type = 1;
            }else if(FileTypeUtils.isVideo(path)){
                //视频
                type = 2;
                Bitmap bitmap = VideoThumbnail.getFirstFrame(path);
                // When no frame can be decoded, the thumbnail stays empty and the file path is
                // used as thumbUrl.
                if (null != bitmap) {
                    videoThumbnailPath = com.cjt2325.cameralibrary.c.e.a(bitmap);
                }
                size = VideoSizeUtils.getVideoSize(path);
            }else if(FileTypeUtils.isAudio(path)){
                type = 3;
            }else if(FileTypeUtils.isImage(path)){
                type = 4;
                size = ImageUtils.getImageSize(path);
            }else{
                type = 10;
            }

            if (type == 10) {
                MessageDialogs.showMessage(BaseYChatWebViewActivity.this, "温馨提示",
                        "允许发送文件类型：" + "\n" + "'jpg'" + "," + "'png'" + "," + "'gif'"+ "," + "\"jpeg\"" + "," +
                                "'doc', 'docx', 'xls', 'xlsx', 'ppt', 'pptx', 'zip', 'rar', 'pdf', 'txt',  'mpg', 'wmv',  'mp4', 'mov', 'avi','mp3'"
                        , null);
                return;
            }
            String videoDuration = "";
            SendImgVideoEntity sendImgVideoEntity = new SendImgVideoEntity();
            sendImgVideoEntity.setThumbUrl(TextUtils.isEmpty(videoThumbnailPath) ? path : videoThumbnailPath);
            sendImgVideoEntity.setMultiUrl(path);
            // Before upload, url holds the local path; onUploadViewSucceed later replaces it with
            // the uploaded URL.
            sendImgVideoEntity.setUrl(path);
            sendImgVideoEntity.setLocalUrl(path);
            sendImgVideoEntity.setConvertState(0);
            if (!TextUtils.isEmpty(videoDuration)) {
                sendImgVideoEntity.setVideo_duration(videoDuration);
            }
            sendImgVideoEntity.setFileCategory(type);
            sendImgVideoEntity.setFileSize(FileUtils.getFormattedFileSize(path));
            sendImgVideoEntity.setFileName(new File(path).getName());
            sendImgVideoEntity.setTargetType("5");
            String content = JSON.toJSONString(sendImgVideoEntity);

            YChatMsg chatMsg = ChatMsgSender.sendChatMsg(this, webView, sessionId, targetId, id, "chat_file", content);
            final String msgId = chatMsg.getOrgin_msg_id();
            // The message is stored before the upload starts, and its origin id is the key the
            // upload callbacks use to find it. The upload call gets category 0; the computed type
            // lives only in the message content.
            uploadFile(true, msgId, targetId, "chat_file", 0, new File(path), size);

        }
    }

    /**
     * An empty path sends nothing. Otherwise a local message is created, and then its file is
     * uploaded under that message's origin id.
     */
    private void sendFileMessage(String filePath, String thumbnailPath, String type, String duration, int[] videoSize) {
        if (TextUtils.isEmpty(filePath)) return;
        String id = YChatMsgUtils.generateUniqueId(CookieUtils.getAccountId());
        YChatMsg chatMsg = ChatMsgSender.sendVideoMsg(this, webView, sessionId, targetId, filePath, thumbnailPath, duration, id, type);
        final String msgId = chatMsg.getOrgin_msg_id();
        uploadFile(true, msgId, targetId, type, 0, new File(filePath), videoSize);
    }


    /**
     * Runs once per finished upload and finds the message by the origin id that was attached when
     * the upload started.
     */
    @Override
    public void onUploadViewSucceed(UploadFileEntity entity) {

        if (uploadingPaths != null) {
            uploadingPaths.remove(entity.getLocalPath());
        }

        // The overlay is hidden only after the last outstanding path has finished.
        if(uploadingPaths!=null&&uploadingPaths.size()==0){
            loadingView.hide();
        }

        // 上传后变更状态，更新数据库并通知 web 层
        YChatMsg chatMsg = YChatMsgUtils.findMsgByOriginId(CookieUtils.getUserId(), CookieUtils.getAccountId(), entity.getMsg_id());
        if (chatMsg != null) {
            String content = chatMsg.getContent();
            SendImgVideoEntity sendImgVideoEntity = JSON.parseObject(content, SendImgVideoEntity.class);
            // Only the four upload-result fields are replaced; name, size and the other fields set
            // at send time are kept.
            sendImgVideoEntity.setUrl(entity.getUrl());
            sendImgVideoEntity.setThumbUrl(entity.getThumbUrl());
            sendImgVideoEntity.setConvertState(entity.getConvertState());
            sendImgVideoEntity.setMultiUrl(entity.getMultiUrl());
            content = JSON.toJSONString(sendImgVideoEntity);
            chatMsg.setContent(content);
            com.ljy.devring.a_2.a(YChatMsg.class).updateOne(chatMsg);
            // A message that an earlier failed attempt marked "3" is moved to "-1" once the upload
            // succeeds.
            if (!"-1".equals(chatMsg.getStatus()) && "3".equals(chatMsg.getStatus())) {
                chatMsg.setStatus("-1");
                YChatMsgUtils.saveMsg(chatMsg);
            }
            GroupChatWebNotifier.notifyMsgChanged(this, webView, chatMsg, "");

            //单聊/群聊发送消息
            WebSocketPacketBuilder.sendChatMessage(chatSocket, chatMsg, chatMsg.getMsg_type());
            String currentUrl = webView.getUrl();
            // The file-list page shows server data, so it is reloaded to pick up the new file.
            if(!TextUtils.isEmpty(currentUrl)&& currentUrl.contains("one/yappchatfile/list.do")){
                webView.reload();
            }
        }
    }

    @Override
    public void onUploadViewError(HttpThrowable exception, UploadFileEntity entity) {
        if (uploadingPaths != null) {
            // Clears every pending path, not just the failed one, so the overlay is hidden even
            // while other uploads may still run.
            uploadingPaths.clear();
        }

        loadingView.hide();
        // 更新数据库并通知上传失败
        YChatMsg chatMsg = YChatMsgUtils.findMsgByOriginId(CookieUtils.getUserId(), CookieUtils.getAccountId(), entity.getMsg_id());
        if (chatMsg != null) {
            // Status "3" is the failed state that a later successful upload converts to "-1".
            chatMsg.setStatus("3");
            com.ljy.devring.a_2.a(YChatMsg.class).updateOne(chatMsg);
            GroupChatWebNotifier.notifyMsgChanged(this, webView, chatMsg, "");
        }
    }

    /**
     * Sixty seconds is the hard cap. At 60000 ms the recorder is stopped and the page told to end
     * its recording state.
     */
    @Override
    public void onAudioUpdate(double db, long duration) {
        if (duration >= 60000) {
            recorder.stopRecording();
            ChatJsCaller.breakSound(this, webView);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordDialog.setLevel((int) db);
                // From 50000 ms the dialog counts down instead. For example, 52300 ms shows 60000
                // - 52300 = 7700 ms left.
                if (duration >= 50000) {
                    recordDialog.showCountdown(60000 - duration);
                } else {
                    recordDialog.setTime(duration);
                }
            }
        });
    }

    @Override
    public void onAudioCancel() {
        e.b("关闭录音");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordDialog.showTip("说话时间太短");
            }
        });
    }

    @Override
    public void onAudioStop(String filePath, long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordDialog.stopRecording();
            }
        });
        e.b("录音完成：" + filePath);

        SendImgVideoEntity sendImgVideoEntity = new SendImgVideoEntity();
        sendImgVideoEntity.setThumbUrl(filePath);
        sendImgVideoEntity.setUrl(filePath);
        sendImgVideoEntity.setLocalUrl(filePath);
        sendImgVideoEntity.setConvertState(0);
        // Whole seconds by integer division, so 4870 ms gives "4".
        sendImgVideoEntity.setSeconds(duration / 1000 + "");
        sendImgVideoEntity.setFileCategory(3);
        sendImgVideoEntity.setFileName(new File(filePath).getName());
        sendImgVideoEntity.setTargetType("5");
        sendImgVideoEntity.setRead("1");
        String content = JSON.toJSONString(sendImgVideoEntity);

        String id = YChatMsgUtils.generateUniqueId(CookieUtils.getAccountId());

        YChatMsg chatMsg = ChatMsgSender.sendChatMsg(this, webView, sessionId, targetId, id, "chat_voice", content);
        final String msgId = chatMsg.getOrgin_msg_id();
        uploadFile(true, msgId, targetId, "chat_voice", 0, new File(filePath), null);
    }

    /**
     * Only file, video and image uploads are counted in uploadingPaths and show the overlay. The
     * path is added on the main thread before the overlay appears.
     */
    private void uploadFile(Boolean choose, final String msgId, String targetId, String fileMsgType, int fileCategory, final File file, int[] videoSize) {
        if ("chat_file".equals(fileMsgType) || "chat_video".equals(fileMsgType) || "chat_img".equals(fileMsgType)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadingPaths.add(file.getPath());
                    loadingView.show();
                    loadingView.setLoadingTv("正在上传中...");
                }
            });
        }
        // The activity's targetType goes with every upload, so it must already be set by the page.
        groupMsgSender.sendFile(targetType, msgId, targetId, fileMsgType, fileCategory, file, videoSize);
    }


    // 当所有权限都已被授予时回调
    @Override
    protected void onPermissionsGranted(String[] permission, int requestCode) {
        super.onPermissionsGranted(permission, requestCode);
        // Code 32 has no follow-up here; code 33 opens the camera right away. Code 35 is not
        // handled, so the user has to tap again.
        if (requestCode == 32) {
            //语音录制权限
        } else if (requestCode == 33) {
            //拍照权限
            launchCamera();
        }
    }

    // 当用户拒绝某个权限时回调
    @Override
    protected void onPermissionsDenied(String[] permission, int requestCode) {
        super.onPermissionsDenied(permission, requestCode);
        // 处理权限拒绝情况（例如显示提示）
        // 当用户拒绝某个权限且不再询问时
        if (requestCode == 32) {
            if (f.a((Activity) activityContext, AUDIO_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(activityContext, "麦克风或读写权限被拒绝，请在权限管理中开启");
            }
        } else if (requestCode == 33) {
            if (f.a(this, CAMERA_AUDIO_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(activityContext, "相机权限、麦克风或读写权限被拒绝，请在权限管理中开启");
            }
        } else if (requestCode == 35) {
            if (f.a((Activity) activityContext, STORAGE_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(activityContext, "读写权限被拒绝，请在权限管理中开启");
            }
        }
    }

    @Override
    public void onDeleteFileSucceed(DeleteFileEntity entity) {

    }
}
