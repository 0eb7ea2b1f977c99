/*
 * Plays a video whose address comes in the "url" extra. The query is stripped for playback, and
 * the full address is kept in videoUrl for downloading. playVideo sets up the player with a
 * Referer header, plus a controller whose "download" and "close" messages lead to confirmDownload
 * or finish. A confirmed download shows loadingDialog and passes the address to the
 * PermissionDownloader. The downloader's listener callbacks on this activity update progress and
 * hide the dialog on success or error. onStop suspends the shared player manager and onDestroy
 * releases it.
 */
package com.velratix.wit.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.libs.nicevideoplayer.ChatVideoPlayerController;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayer;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayerManager;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.velratix.wit.mvp.image.download.PermissionDownloader;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.view.dialog.ActivityLoading;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.config.UrlConfig;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.util.HashMap;
import java.util.Map;

public class NoicVideoPlayActivity extends RootActivity implements FileDownloadListener {

    private NiceVideoPlayer videoPlayer;
    private String videoUrl;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_noic_video_play);
        systemBarPresenter.setVideoBarStyle();

        videoUrl = getIntent().getStringExtra("url");
        // A missing address, or one without "http", finishes the activity and shows an error
        // message instead of playing.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("http")) {
            // 播放时去掉参数，下载时使用完整地址
            playVideo(videoUrl.contains("?") ? videoUrl.substring(0, videoUrl.indexOf("?")) : videoUrl);
        } else {
            finish();
            com.ljy.devring.e.b.b.a("播放视频路径异常！");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = findViewById(R.id.dialog_activity);
    }

    @Override
    protected void initListener() {
        super.initListener();
        downloader = new PermissionDownloader(this, this, new DownloadRequest());
    }

    private void playVideo(String videoUrl) {

        videoPlayer = findViewById(R.id.nice_video_player);
        videoPlayer.setPlayerType(222); // IjkPlayer或MediaPlayer
        videoPlayer.continueFromLastPosition(false);

        Map<String, String> headers = new HashMap<>();
        // Every stream request carries the API host as its Referer.
        headers.put("Referer", UrlConfig.getApiHost());

        videoPlayer.setUp(true, videoUrl, headers);

        ChatVideoPlayerController controller = new ChatVideoPlayerController(this);
        videoPlayer.setController(controller);

        controller.startVideo();
        controller.setCallBack(new DialogCallback() {
            @Override
            public void onMessage(String data) {
                super.onMessage(data);
                if ("download".equals(data)){
                    // This uses the field, not the stripped parameter, so the download keeps the
                    // query. loadingDialog and downloader are read only here, after setup,
                    // not inside playVideo.
                    confirmDownload(NoicVideoPlayActivity.this, NoicVideoPlayActivity.this.videoUrl);
                }else if("close".equals(data)){
                    finish();
                }
            }
        });

    }

    /**
     * Both are assigned after playVideo has run, in initView and initListener. They are read only
     * from callbacks that fire later.
     */
    private PermissionDownloader downloader;
    private ActivityLoading loadingDialog;

    @Override
    protected void onStop() {
        super.onStop();
        // Suspends the shared player when the screen stops; onDestroy releases it completely.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        com.ljy.devring.a_2.h().a("download");
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the first claim on Back. When it returns true the press is
        // consumed and the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void onDownloadFileSucceed(String url, String fileFolder) {
        // Success and error both hide the dialog opened in confirmDownload, and each shows a
        // message.
        loadingDialog.hide();
        com.ljy.devring.e.b.b.a("视频已保存至" + fileFolder + "文件夹下");
    }

    @Override
    public void onDownLoadProgress(ProgressInfo progressInfo) {
        loadingDialog.setProgress(progressInfo.d()+"");
    }

    @Override
    public void onDownloadFileError(HttpThrowable httpThrowable) {
        loadingDialog.hide();
        com.ljy.devring.e.b.b.a(httpThrowable.getMessage());
    }

    private void confirmDownload(final Activity activity, final String url) {
        e.b("将要下载视频地址：" + url);
        // A declined choice does nothing. On confirm, the dialog is labelled and shown before the
        // download starts, so progress callbacks update a visible dialog.
        MessageDialogs.showChoice(activity, "提示", "确认下载该视频?", new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    loadingDialog.setLoadingTv("正在下载中...");
                    loadingDialog.show();
                    downloader.downloadWithPermission(url);
                }
            }
        });
    }
}
