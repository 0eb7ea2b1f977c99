/*
 * Plays voice chat messages through one MediaPlayer. Clients reach it by binding and calling
 * PlayVoiceBinder.getService, then set a MediaPlayerCallback with setListener. playMessage chooses
 * a local file or the API address, and playVoice decides between starting, pausing and switching
 * by comparing message ids. prepareSource loads the source asynchronously; the prepared listener
 * then starts playback, updates the message's read status and informs the listener. playState
 * tracks the player's phase, and isPlaying reads only that field.
 */
package com.velratix.wit.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.callback.MediaPlayerCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.ljy.devring.e.e;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlayVoiceBinderService extends Service implements MediaPlayer.OnCompletionListener {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        e.b("PlayVoiceBinderService: onBind");
        // Each bind gets a new binder, but every one of them returns this same service.
        return new PlayVoiceBinder();
    }

    public class PlayVoiceBinder extends Binder {
        public PlayVoiceBinderService getService(){
            return PlayVoiceBinderService.this;
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        e.b("PlayVoiceBinderService: onUnbind");
        return super.onUnbind(intent);
    }

    private YChatMsg currentMessage;
    private String currentId;
    private MediaPlayerCallback listener;
    // 0初始化 1准备中 2播放中 3暂停 4播放完成
    private int playState = 0;
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // 当缓冲区准备完毕之后，开始播放
            mediaPlayer.start();
            // Only here does playState reach 2, the one value isPlaying treats as playing.
            playState = 2;
            YChatMsgUtils.updateReadStatus(currentMessage, "1");
            if (listener != null) {
                listener.onMediaPlayerPrepared(currentId);
            }
        }
    };

    public void playMessage(YChatMsg message){
        if (message != null) {
            currentMessage = message;
            ContentBean bean = JSON.parseObject(message.getContent(), ContentBean.class);
            e.b("播放id:" + message.getId());
            // The saved file is used only when its path is set and the file still exists;
            // otherwise the stored url is turned into an API address. The numeric id becomes a
            // string, so 42 becomes "42".
            if (!TextUtils.isEmpty(bean.getLocalUrl()) && new File(bean.getLocalUrl()).exists()) {
                playVoice(message.getId()+"", bean.getLocalUrl());
            } else {
                playVoice(message.getId()+"", UrlConfig.toApiUrl(bean.getUrl()));
            }
        }
    }

    public void playVoice(String id, String url) {
        e.b("实际播放地址：" + url);
        // The player is null only after stop(), so a new one is made and given the same two
        // listeners.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(preparedListener);
            e.d("mediaPlayer = null");
        }
        if (TextUtils.isEmpty(currentId)) {
            //第一次
            this.currentId = id;
            prepareSource(url);
        } else {
            // For example, playing "7" and then calling with "7" pauses it. Calling with "7" again
            // re-prepares from the start, because prepareSource resets rather than resumes.
            // Calling with "8" while "7" plays first sends a cancel for "7".
            if (this.currentId.equals(id)) {
                //判断是否在播放
                if (isPlaying()) {
                    pause();
                } else {
                    prepareSource(url);
                }
            } else {
                //切换了播放的语音
                if (isPlaying()) {
                    listener.onMediaPlayerCancel(currentMessage, this.currentId);
                }
                this.currentId = id;
                prepareSource(url);
            }
        }
    }

    public void prepareSource(String url) {
        try {
            mediaPlayer.reset();
            // Addresses containing the API host get Referer and Cookie headers; any other address
            // is loaded as given.
            if (!url.contains(UrlConfig.getApiHost())) {
                mediaPlayer.setDataSource(url);
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", UrlConfig.getApiHost());
                headers.put("Cookie", CookieUtils.getRequestCookie());
                //内部地址用header参数
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(url), headers);
            }
            // 通过异步的方式装载媒体资源
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns. When an exception is caught, playState keeps
            // its earlier value and the listener gets the error.
            playState = 1;
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            e.d("初始化播发器异常:" + ex.getMessage());
            listener.onMediaPlayerError(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            e.d("初始化播发器异常:" + ex.getMessage());
            listener.onMediaPlayerError(ex);
        }
    }

    /**
     * Created when the service object is built, so onCreate finds it non-null and attaches the
     * listeners.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();


    @Override
    public void onCreate() {
        super.onCreate();
        e.b("PlayVoiceBinderService: onCreate");
        if (mediaPlayer != null) {
            // 为MediaPlayer播放器的播放完成事件绑定监听器
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        e.b("PlayVoiceBinderService: onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isPlaying() {
        return playState == 2;
    }

    public void setListener(MediaPlayerCallback listener) {
        this.listener = listener;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playState = 3;
            listener.onMediaPlayerCancel(currentMessage, currentId);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the released player makes the next playVoice build a fresh one.
            mediaPlayer = null;
            playState = 0;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            // Reset returns the player to idle so the next prepareSource can set a new source.
            mediaPlayer.reset();
        }
        if (listener != null) {
            playState = 4;
            listener.onMediaPlayerCompletion(currentMessage, currentId);
        }

    }
}
