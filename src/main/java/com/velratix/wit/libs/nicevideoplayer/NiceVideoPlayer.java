/*
 * Plays one video url with Android's MediaPlayer, drawing onto a TextureView placed beneath the
 * controller. A single state field moves from IDLE through PREPARING and PREPARED to PLAYING, then
 * among PAUSED, COMPLETED and ERROR, and every change goes through setState, which tells the
 * attached controller. setUp must come before start, and release returns the player to IDLE so
 * start can run again.
 */
package com.velratix.wit.libs.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器：Android MediaPlayer 画在 TextureView 上，控制器盖在上面
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Ordered so that a check of state >= STATE_PREPARED admits PREPARED, PLAYING, PAUSED and
     * COMPLETED while excluding ERROR, IDLE and PREPARING.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /** 每个地址上次播放到的位置 */
    private static final Map<String, Integer> LAST_POSITIONS = new HashMap<>();

    private boolean continueFromLastPosition = true;
    private String url;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    private ChatVideoPlayerController controller;
    private int state = STATE_IDLE;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 播放器类型：这里只有 Android 自带的 MediaPlayer（222），无从选择 */
    public void setPlayerType(int playerType) {
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    /**
     * @param buffer 远程的大文件先缓冲再播；MediaPlayer 播网络地址时自己缓冲，所以两种都照常打开
     */
    public void setUp(boolean buffer, String url, Map<String, String> headers) {
        // Only stores the values; nothing is opened until start.
        this.url = url;
        this.headers = headers;
    }

    public void setController(ChatVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pushes the current state at once, so a controller attached mid-playback shows the right
        // controls.
        controller.onPlayStateChanged(state);
    }

    public void start() {
        // Any state but IDLE is ignored, so a second start during playback never builds a second
        // MediaPlayer; release first to begin again.
        if (state != STATE_IDLE) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Index 0 puts the video beneath the controller; its Surface arrives later in
        // onSurfaceTextureAvailable and is then handed to mediaPlayer.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            // Resumes only for a url saved by an earlier release; completion clears the entry, so
            // a finished video starts from zero.
            if (continueFromLastPosition && LAST_POSITIONS.containsKey(url)) {
                mp.seekTo(LAST_POSITIONS.get(url));
            }
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            LAST_POSITIONS.remove(url);
            setState(STATE_COMPLETED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and the saved position is kept.
            return true;
        });
        try {
            // A null url throws here and lands in the catch as STATE_ERROR; urls starting with
            // http, https included, open as a Uri with headers, and anything else as a path.
            if (url.startsWith("http")) {
                mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            setState(STATE_ERROR);
        }
    }

    public void restart() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            // From COMPLETED, MediaPlayer.start plays again from the beginning; from PAUSED it
            // resumes where it stopped.
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_ERROR) {
            // An error needs a fresh MediaPlayer, so release drops the old one and returns to
            // IDLE, which start requires.
            release();
            start();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && state >= STATE_PREPARED) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    public int getDuration() {
        return mediaPlayer != null && state >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            // Only PLAYING and PAUSED save a position; a completed video's entry was already
            // removed.
            if (state == STATE_PLAYING || state == STATE_PAUSED) {
                LAST_POSITIONS.put(url, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
