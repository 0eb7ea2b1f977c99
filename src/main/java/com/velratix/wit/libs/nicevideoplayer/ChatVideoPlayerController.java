/*
 * Draws the controls over a NiceVideoPlayer and keeps them in step with it.
 * NiceVideoPlayer.setController attaches it through setNiceVideoPlayer and then reports every
 * state change to onPlayStateChanged, which toggles the cover, play button and status text and
 * starts or stops a once-a-second progress loop on the main thread. User input flows back: the
 * play button maps to start, pause or restart, and releasing the seek bar seeks the player.
 */
package com.velratix.wit.libs.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;

/**
 * 聊天视频的控制器：封面、播放/暂停、进度、时长，"下载"和"关闭"交给回调（onMessage("download") / onMessage("close")）
 */
public class ChatVideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Null until setNiceVideoPlayer is called; every method that uses it checks for null first, so
     * the controls do nothing before attachment.
     */
    private NiceVideoPlayer player;
    private DialogCallback callBack;
    private final ImageView cover;
    private final ImageView playButton;
    private final TextView stateText;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes the progress views and reposts itself every 1000 ms, so it keeps running until
     * onPlayStateChanged or onDetachedFromWindow removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    public ChatVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.media_play);
        playButton.setContentDescription("播放");
        playButton.setOnClickListener(v -> togglePlay());
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        stateText = whiteText(context, "");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = whiteText(context, "关闭");
        close.setOnClickListener(v -> send("close"));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x99000000);
        positionText = whiteText(context, NiceUtil.formatTime(0));
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        durationText = whiteText(context, NiceUtil.formatTime(0));
        TextView download = whiteText(context, "下载");
        download.setOnClickListener(v -> send("download"));
        bottom.addView(positionText);
        // Zero width with weight 1 lets the seek bar take all the space left after the time labels
        // and the download text.
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(durationText);
        bottom.addView(download);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView whiteText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public void setCallBack(DialogCallback callBack) {
        this.callBack = callBack;
    }

    /** 封面图 */
    public ImageView imageView() {
        return cover;
    }

    /** 视频时长（已格式化） */
    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    public void startVideo() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * IDLE starts a new playback, PLAYING pauses, and every other state goes to restart, which
     * acts only on PAUSED, COMPLETED and ERROR, so a tap while PREPARED does nothing.
     */
    private void togglePlay() {
        if (player == null) return;
        if (player.getState() == NiceVideoPlayer.STATE_IDLE) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.restart();
        }
    }

    private void send(String message) {
        if (callBack != null) {
            callBack.onMessage(message);
        }
    }

    void onPlayStateChanged(int state) {
        cover.setVisibility(state == NiceVideoPlayer.STATE_IDLE ? View.VISIBLE : View.GONE);
        playButton.setVisibility(state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PREPARING
                ? View.GONE : View.VISIBLE);
        stateText.setText(state == NiceVideoPlayer.STATE_PREPARING ? "加载中..."
                : state == NiceVideoPlayer.STATE_ERROR ? "播放出错" : "");
        // Removing first keeps at most one pending progressTask, so repeated PLAYING reports never
        // run two loops at once.
        handler.removeCallbacks(progressTask);
        if (state == NiceVideoPlayer.STATE_PLAYING) {
            handler.post(progressTask);
        } else {
            // In any other state the views refresh once, so a pause or completion leaves the last
            // position shown.
            updateProgress();
        }
    }

    private void updateProgress() {
        int duration = player == null ? 0 : player.getDuration();
        // Skips both the unattached case and the states before PREPARED, where getDuration returns
        // 0; the labels then keep their last text.
        if (duration > 0) {
            int position = player.getCurrentPosition();
            // Seek bar units are milliseconds: a 125000 ms video gets max 125000, and at 65000 ms
            // the labels read 01:05 and 02:05.
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            positionText.setText(NiceUtil.formatTime(position));
            durationText.setText(NiceUtil.formatTime(duration));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            // Seeks only when the finger lifts, using the bar's millisecond progress; the player
            // ignores it before PREPARED.
            player.seekTo(seekBar.getProgress());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting loop so the Handler no longer runs progressTask once the view
        // is gone.
        handler.removeCallbacks(progressTask);
    }
}
