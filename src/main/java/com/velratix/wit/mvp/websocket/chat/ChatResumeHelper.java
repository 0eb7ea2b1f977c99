package com.velratix.wit.mvp.websocket.chat;

import android.text.TextUtils;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * 页面返回与回到前台时的处理
 */
public class ChatResumeHelper {

    /**
     * 交给页面处理返回（页面的 globalFn.appBack），其返回值给 cb.onMessage
     */
    public static void notifyAppBack(WebView webView, final DialogCallback cb) {
        webView.evaluateJavascript("globalFn.appBack()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                cb.onMessage(value);
            }
        });
    }

    /**
     * 回到前台时，正在查看的聊天会话的消息都已读
     */
    public static void updateUnreadOnResume() {
        FaceEntitiy face = FaceEntityUtils.getCurrentFaceEntity();
        if (face == null || !"inform".equals(face.getType()) || TextUtils.isEmpty(face.getSession_id())) {
            return;
        }
        ChatMsgHelper.markSessionRead(face.getSession_id());
    }
}
