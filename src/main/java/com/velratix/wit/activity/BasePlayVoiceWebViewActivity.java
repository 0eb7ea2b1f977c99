/*
 * Plays chat voice messages for the web page through a bound PlayVoiceBinderService and reports
 * playback events back to the page through ChatJsCaller. The page calls playVoice or playAudio,
 * and each call binds the service. If the service is not connected yet, the request is kept in
 * currentMsgId or pendingAudioUrl and replayed in onServiceConnected. For an unread message,
 * playMessageById fills pendingMsgs with the session's voice messages, and each completion
 * callback removes the finished one and plays the next. Page navigation, onPause, speaking and
 * deleting the current message pause playback, and onDestroy unbinds and stops the service.
 */
package com.velratix.wit.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velratix.wit.callback.MediaPlayerCallback;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.mvp.websocket.viewutils.ChatJsCaller;
import com.velratix.wit.service.PlayVoiceBinderService;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class BasePlayVoiceWebViewActivity extends BaseYChatGroupWebViewActivity implements MediaPlayerCallback {


    /**
     * Stays null until onServiceConnected, because binding is asynchronous; playMessageById uses
     * it without a null check, so it is only called after this is set.
     */
    private PlayVoiceBinderService playService;
    /**
     * Holds the result of the latest bindService call, so onDestroy can unbind even when the
     * connection never arrived.
     */
    private Boolean serviceBound = false;
    /**
     * The same connection instance is passed to every bindService call and to unbindService, which
     * must receive the instance that was bound.
     */
    private VoiceServiceConnection serviceConnection = new VoiceServiceConnection();
    /**
     * Unread voice messages to play one after another, with the one now playing at index 0; it is
     * null when a single message is played.
     */
    private List<YChatMsg> pendingMsgs = null;
    /**
     * A URL from playAudio that is waiting for the connection; onServiceConnected plays it first
     * and clears it.
     */
    private String pendingAudioUrl = null;


    @Override
    public void onWebViewPageStarted(WebView view, String url) {
        super.onWebViewPageStarted(view, url);
        //去往新地址之前暂停播放
        if (null != playService) {
            playService.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停播放
        if (null != playService) {
            playService.pause();
        }

    }

    @Override
    public void startSpeakBase() {
        super.startSpeakBase();
        //暂停播放
        if (null != playService) {
            playService.pause();
        }
    }

    @Override
    public void deleteChatMsgBase(final String ids) {
        super.deleteChatMsgBase(ids);
        String[] idList;
        // The ids arrive comma-separated: for "12,15" with currentMsgId "15", the second item
        // matches and playback pauses.
        idList = ids.split(",");
        for (String item : idList) {
            if (!TextUtils.isEmpty(currentMsgId) && currentMsgId.equals(item)) {
                //暂停播放
                if (null != playService) {
                    playService.pause();
                }
            }
        }
    }

    //播放完成
    @Override
    public void onMediaPlayerCompletion(YChatMsg msg, String url) {
        ChatJsCaller.finishPlayVoice(this, webView, "播放完成", url);
        //从pendingMsgs中移除已播消息
        if (null != pendingMsgs && pendingMsgs.size() > 0) {
            // The removal matches by equals, which is why playMessageById queues and plays the
            // list's own row object.
            pendingMsgs.remove(msg);
            e.b("剩下将要播放：" + pendingMsgs.size());
            // After the removal the new head is played and becomes currentMsgId: with 3 queued,
            // the first completion leaves 2 and starts the second, so deleting that one pauses it.
            if (pendingMsgs.size() > 0) {
                if (null != playService) {
                    YChatMsg toPlay = pendingMsgs.get(0);
                    // The numeric id is turned into the string form that deleteChatMsgBase
                    // compares against.
                    currentMsgId = toPlay.getId() + "";
                    playService.playMessage(toPlay);
                } else {
                    e.d("播放异常playVoiceBinderService == null");
                }
            }
        }
    }

    //播放取消
    @Override
    public void onMediaPlayerCancel(YChatMsg msg, String url) {
        ChatJsCaller.finishPlayVoice(this, webView, "关闭界面", url);
    }

    //准备播放
    @Override
    public void onMediaPlayerPrepared(String url) {
        //通知页面播放开始
        ChatJsCaller.playVoice(this, webView, url);
    }

    @Override
    public void onMediaPlayerError(Exception e) {
        b.a("播放失败：" + e.getMessage());
    }


    @JavascriptInterface
    public void playVoice(String msgId, String url) {
        e.b("播放语音：msgId：" + msgId + "  url:" + url);
        Intent intent = new Intent(this, PlayVoiceBinderService.class);
        // Every call binds again and overwrites serviceBound; once connected, playback goes
        // through the else branch directly.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // the queue is kept on the main thread, where playback completion also runs
        runOnUiThread(() -> {
            // A new explicit request drops any earlier unread sequence, so completions stop
            // auto-advancing; playMessageById may refill the queue.
            pendingMsgs = null;
            if (null == playService) {
                // Only the id is remembered here; onServiceConnected plays it through
                // playMessageById.
                currentMsgId = msgId;
                //播放服务尚未连接时，在服务连接成功后播放
            } else {
                currentMsgId = msgId;
                playMessageById(currentMsgId);
            }
        });
    }

    @JavascriptInterface
    public void playAudio(String url) {

        e.b("播放语音： url:" + url);
        Intent intent = new Intent(this, PlayVoiceBinderService.class);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (null == playService) {
            //播放服务尚未连接时，在服务连接成功后播放
            pendingAudioUrl = url;
        } else {
            // Unlike playVoice, this leaves pendingMsgs alone and plays the URL with an empty
            // message id.
            playService.playVoice("", url);
        }

    }

    private class VoiceServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            e.b("BasePlayVoiceWebViewActivity: onServiceConnected");
            // The cast assumes the binder is PlayVoiceBinderService's own in-process binder.
            PlayVoiceBinderService.PlayVoiceBinder binder = (PlayVoiceBinderService.PlayVoiceBinder) service;
            playService = binder.getService();
            // Registering this activity routes completion, cancel, prepared and error callbacks to
            // the methods above.
            playService.setListener(BasePlayVoiceWebViewActivity.this);

            // A pending URL takes precedence, and the return means currentMsgId is not played on
            // this connection.
            if (null != pendingAudioUrl) {
                playService.playVoice("", pendingAudioUrl);
                pendingAudioUrl = null;
                return;
            }
            // If currentMsgId is null or not numeric, Long.parseLong throws inside
            // playMessageById's try block and nothing is played.
            playMessageById(currentMsgId);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private void playMessageById(String msgId) {
        YChatMsg toPlay = null;
        try {
            //从数据库读取要播放的消息
            toPlay = com.ljy.devring.a_2.a(YChatMsg.class).loadOne(Long.parseLong(msgId));
            // A null read flag fails this check, so the message is played alone without a queue.
            if ("0".equals(toPlay.getRead())) {
                //如果是未读消息,则去往数据库获取整个会话的未读消息
                List<YChatMsg> chatMsgs = YChatMsgUtils.queryVoiceMsgsAfter(sessionId, msgId);
                //以便所有未读消息逐条播放
                pendingMsgs = chatMsgs;
                // the list's own row, so that onMediaPlayerCompletion can remove it (no identity scope)
                toPlay = chatMsgs.get(0);
            }

        } catch (Exception e) {
            b.a("查找消息异常：" + e.getMessage());
        }

        // If the lookup throws before toPlay is set, nothing plays. If the unread query returns an
        // empty list, get(0) throws, but the loaded row still plays and pendingMsgs is left empty,
        // so completion stops there.
        if (null != toPlay) {
            playService.playMessage(toPlay);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑语音播放服务
        // bound but not yet connected: still unbound
        if (null != playService || this.serviceBound) {
            try {
                if (this.serviceBound) {
                    // The flag is cleared before unbinding so a later pass cannot unbind twice; an
                    // unbind failure is caught below.
                    this.serviceBound = false;
                    unbindService(serviceConnection);
                }
            } catch (Exception ex) {
                e.d("解绑service异常：" + ex.getMessage());
            }
            if (null != playService) {
                // The service reference is still held after unbinding, so playback is stopped
                // explicitly.
                playService.stop();
            }
        }
    }


}
