/*
 * Plays one video whose path arrives in the "video_path" extra, and starts it only when the play
 * icon is tapped. RootActivity.onCreate runs initLayout, which reads the path, and then initView,
 * which wires the VideoView, its MediaController and the icon. playVideo then either plays a file
 * Uri or hands over a plain path. onPause and onResume share seekPosition so the playback point
 * survives a pause, and the completion listener shows the icon again for a replay.
 */
package com.velratix.wit.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.ljy.devring.f.c;

import java.io.File;

public class PictureVideoPlayActivity extends RootActivity implements View.OnClickListener {
    private MediaController mediaController;
    private VideoView videoView;
    private ImageView playIcon;
    private String videoPath;
    /**
     * -1 means no saved position. onPause stores milliseconds here, and onResume uses the value
     * and resets it to -1.
     */
    private int seekPosition = -1;

    @Override
    protected void initLayout() {
        super.initLayout();
        systemBarPresenter.applyStatusBarStyle();
        setContentView(R.layout.activity_picture_video_play);
        videoPath = getIntent().getStringExtra("video_path");
    }

    @Override
    protected void initView() {
        super.initView();
        videoView = findViewById(R.id.video_view);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        playIcon = findViewById(R.id.iv_play);
        playIcon.setOnClickListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // playIcon is set to null in onDestroy, so this check guards a completion callback
                // that arrives after teardown.
                if (playIcon != null)
                    playIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onPause() {
        // The position is read before stopPlayback, because stopping releases the player and the
        // position would be lost.
        seekPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mediaController = null;
        videoView = null;
        playIcon = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Seeks only when onPause saved a value. Resetting to -1 stops a later resume from seeking
        // back to a stale point.
        if (seekPosition >= 0) {
            videoView.seekTo(seekPosition);
            seekPosition = -1;
        }
        super.onResume();
    }

    private void playVideo(Context context, VideoView videoView, String videoPath) {
        // Paths under external storage are played through a File. Anything else, such as a network
        // URL, goes to setVideoPath unchanged.
        if (videoPath.contains(Environment.getExternalStorageDirectory().getPath())) {
            // A local path with no "mp4" anywhere in it leaves the icon visible and plays nothing.
            if (videoPath.indexOf("mp4") > -1) {
                String localVideoPath = videoPath;
                // If the API host is prefixed to a local path, it is stripped first, so
                // "host/storage/.../a.mp4" becomes "/storage/.../a.mp4" before the File is built.
                if (videoPath.indexOf(UrlConfig.getApiHost()) > -1) {
                    localVideoPath = videoPath.replace(UrlConfig.getApiHost(), "");
                }
                // The File is passed to c.a, and the Uri it returns is what the VideoView plays.
                videoView.setVideoURI(c.a(context, new File(localVideoPath)));
                playIcon.setVisibility(View.GONE);
                videoView.start();
            }
        } else {
            playIcon.setVisibility(View.GONE);
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Only iv_play has this activity as its click listener, so every other id falls to
        // default.
        switch (v.getId()) {
            case R.id.iv_play:
                playVideo(this, videoView, videoPath);
                break;
            default:
                break;
        }
    }



}
