/*
 * Shows one chat message's media full screen: a video in NiceVideoPlayer when the file category is
 * 2, otherwise an image in PhotoView when the URL is cached or LargeImageView when it is not.
 * initPresenter reads the arguments written by newInstance and binds views and listeners, then
 * initViews picks the viewer. Tapping an image finishes the activity, and long-pressing downloads
 * the video through PermissionDownloader or the image through ImageDownloadPresenter. The video
 * duration comes from the content or from a background MediaMetadataRetriever thread that posts
 * the formatted time back through handler.
 */
package com.velratix.wit.fragment;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.entity.YChatMsgEntity;
import com.velratix.wit.libs.nicevideoplayer.ChatVideoPlayerController;
import com.velratix.wit.libs.nicevideoplayer.NiceUtil;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayer;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayerManager;
import com.velratix.wit.mvp.image.ImageDownloadPresenter;
import com.velratix.wit.mvp.image.ImageLoader;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.velratix.wit.mvp.image.download.PermissionDownloader;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.util.VideoUtils;
import com.velratix.wit.e.image.FileCacheUtils;
import com.velratix.wit.view.dialog.ActivityLoading;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.luck.picture.lib.photoview.PhotoView;
import com.shizhefei.view.largeimage.LargeImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChatMediaFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, FileDownloadListener {
  private YChatMsgEntity chatMsg;
  private NiceVideoPlayer videoPlayer;
  private LargeImageView largeImageView;
  private PhotoView photoView;
  private ActivityLoading loadingDialog;
  private ChatVideoPlayerController videoController;
  /**
   * Read from the "isStart" argument; when true for a video, playback starts right after setup in
   * playVideo.
   */
  private Boolean autoStart;
  private Thread downloadThread;
  private ContentBean content;
  private ImageDownloadPresenter imageDownloadPresenter;
  private PermissionDownloader downloader;

  /**
   * Builds a separate fragment rather than configuring this one; the message goes through a
   * fastjson round trip into a YChatMsgEntity so it can be stored as a Serializable argument.
   */
  public ChatMediaFragment newInstance(YChatMsg msg, Boolean startPlay) {
    ChatMediaFragment fragment = new ChatMediaFragment();
    Bundle args = new Bundle();
    args.putBoolean("isStart", startPlay);
    args.putSerializable("yChatMsgEntity", JSON.parseObject(JSON.toJSONString(msg), YChatMsgEntity.class));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    // Runs from BaseFragment.onCreateView after inflation, so findView is valid here; the
    // arguments are expected to carry both keys written by newInstance.
    Bundle data = getArguments();
    chatMsg = (YChatMsgEntity) data.getSerializable("yChatMsgEntity");
    autoStart = data.getBoolean("isStart");
    // Parsed from the message's JSON content string; it supplies the URL, local path, thumbnail,
    // size and duration used by every branch below.
    content = JSON.parseObject(chatMsg.getContent(), ContentBean.class);
    loadingDialog = findView(R.id.dialog_activity);
    photoView = findView(R.id.photoView);
    largeImageView = findView(R.id.largeImageView);
    largeImageView.setOnClickListener(this);
    largeImageView.setOnLongClickListener(this);
    photoView.setOnClickListener(this);
    photoView.setOnLongClickListener(this);
    videoPlayer = findView(R.id.nice_video_player);
    // The player only takes long-clicks, so taps on video never reach onClick.
    videoPlayer.setOnLongClickListener(this);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Passes this fragment as the FileDownloadListener, whose three methods below drive the
    // loading dialog.
    downloader = new PermissionDownloader(getActivity(), this, new DownloadRequest());
    //文件类型 2 为视频
    if (chatMsg.getFileCategory() == 2) {
      photoView.setVisibility(View.GONE);
      videoPlayer.setVisibility(View.VISIBLE);
      playVideo(content.getUrl());
    } else {
      photoView.setVisibility(View.VISIBLE);
      videoPlayer.setVisibility(View.GONE);
      // These visibility calls override the two just above, so exactly one of the two image views
      // ends up visible.
      if (FileCacheUtils.isCached(content.getUrl())) {
        largeImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        ImageLoader.showImage(photoView, content.getUrl(), content.getLocalUrl());
      } else {
        largeImageView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        ImageLoader.showLargeImage(largeImageView, content.getUrl(), content.getLocalUrl());
      }
    }
  }

  private void playVideo(String videoPath) {
    // Local paths can carry the API host in front of the storage path; that prefix is removed
    // before the path is used.
    videoPath = stripLocalPrefix(videoPath);
    videoPlayer.setPlayerType(222);
    videoPlayer.continueFromLastPosition(false);
    Map<String, String> headers = new HashMap<>();
    // The same Referer header goes to the player and, through fetchDuration, to the metadata probe
    // of remote files.
    headers.put("Referer", UrlConfig.getApiHost());
    // An existing local mp4 plays with buffering off; otherwise the stripped path plays with a
    // buffering flag chosen from the duration and file size.
    if (!TextUtils.isEmpty(content.getLocalUrl()) && new File(content.getLocalUrl()).exists() && content.getLocalUrl().endsWith("mp4")) {
      videoPlayer.setUp(false, content.getLocalUrl(), headers);
    } else {
      boolean bufferFlag = VideoUtils.needsBuffering(content.getVideo_duration(), content.getFileSize());
      videoPlayer.setUp(bufferFlag, videoPath, headers);
    }
    videoController = new ChatVideoPlayerController(getActivity());
    ImageLoader.showImage(videoController.imageView(), content.getThumbUrl(), content.getLocalUrl());
    videoPlayer.setController(videoController);
    // "download" runs the same confirm-and-download flow as a long-press, and "close" finishes the
    // host activity.
    videoController.setCallBack(new DialogCallback() {
      @Override
      public void onMessage(String type) {
        super.onMessage(type);
        if ("download".equals(type)) {
          downloadVideo(getActivity());
        } else if ("close".equals(type)) {
          getActivity().finish();
        }
      }
    });
    if (autoStart && chatMsg.getFileCategory() == 2) {
      videoController.startVideo();
    }
    //设置时长
    if (chatMsg.getFileCategory() == 2) {
      if (content != null && !TextUtils.isEmpty(content.getVideo_duration())) {
        videoController.setDuration(content.getVideo_duration());
      } else if (!TextUtils.isEmpty(content.getLocalUrl()) && new File(content.getLocalUrl()).exists()) {
        fetchDuration(content.getLocalUrl(), headers);
      } else {
        fetchDuration(videoPath, headers);
      }
    }
  }

  /**
   * 去除本地视频文件中使用的配置信息地址
   */
  private String stripLocalPrefix(String videoPath) {
    // With host H and storage path S, the path H + "S/a.mp4" becomes "S/a.mp4"; a path that lacks
    // S, the host or "mp4" anywhere comes back unchanged, and replace drops every occurrence of H.
    String storagePath = Environment.getExternalStorageDirectory().getPath();
    if (videoPath.contains(storagePath)) {
      int extIndex = videoPath.indexOf("mp4");
      int apiIndex = videoPath.indexOf(UrlConfig.getApiHost());
      if (apiIndex > -1 && extIndex > -1) {
        videoPath = videoPath.replace(UrlConfig.getApiHost(), "");
      }
    }
    return videoPath;
  }

  @Override
  public void onStop() {
    super.onStop();
    e.b("---->onStop");
    // Suspends the player through the shared manager singleton, while onPause pauses only this
    // fragment's own player.
    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (videoPlayer != null) {
      videoPlayer.pause();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Releases on every call once playVideo has built the controller, whatever value
    // isVisibleToUser has.
    if (videoController != null && videoPlayer != null) {
      videoPlayer.release();
      NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    if (downloadThread != null) {
      downloadThread.interrupt();
    }
    // Queued duration messages are cleared before handler is nulled; a fetch thread still running
    // then finds the field null and skips sending.
    handler.removeMessages(1);
    downloadThread = null;
    DevRing.h().a("download");
    loadingDialog = null;
    handler = null;
    if (imageDownloadPresenter != null) {
      imageDownloadPresenter.detachActivity();
      imageDownloadPresenter = null;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_video_img;
  }

  /**
   * new Handler(callback) binds to the Looper of the thread that builds the fragment, so
   * setDuration runs there and not on the fetch thread.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
      // msg.obj is the time string from NiceUtil.formatTime; returning false lets the Handler's
      // own handleMessage run as well.
      videoController.setDuration((String) msg.obj);
      return false;
    }
  });

  @Override
  public void onDownloadFileSucceed(String url, String savedFilePath) {
    // The dialog is hidden only while the host activity is not finishing.
    if (loadingDialog != null && !getActivity().isFinishing()) {
      loadingDialog.hide();
    }
    b.a("视频已保存至" + savedFilePath + "文件夹下");
  }

  @Override
  public void onDownLoadProgress(ProgressInfo progressInfo) {
    loadingDialog.setProgress("" + progressInfo.d());
  }

  @Override
  public void onDownloadFileError(HttpThrowable httpThrowable) {
    loadingDialog.hide();
    b.a(httpThrowable.getMessage());
  }

  @Override
  public void onClick(View v) {
    // Only the two image views register click, so this finishes the activity for image taps alone.
    if (v == photoView || v == largeImageView) {
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // A null chatMsg falls through to the image branch; the presenter is created on first use and
    // reused, and false leaves the long click unconsumed.
    if (chatMsg != null && chatMsg.getFileCategory() == 2) {
      downloadVideo(getActivity());
    } else {
      if (imageDownloadPresenter == null) {
        imageDownloadPresenter = new ImageDownloadPresenter(getActivity());
      }
      imageDownloadPresenter.downloadImage(content.getUrl());
    }
    return false;
  }

  private void downloadVideo(Activity activity) {
    // A video whose local file exists only shows its path; otherwise the loading dialog and
    // download start only after the user confirms with true.
    if (!TextUtils.isEmpty(content.getLocalUrl()) && new File(content.getLocalUrl()).exists()) {
      b.a("该视频已存在本地：" + content.getLocalUrl());
    } else {
      MessageDialogs.showChoice(activity, "提示", "确认下载该视频?", new DialogCallback() {
        @Override
        public void onConfirm(boolean bContinue) {
          super.onConfirm(bContinue);
          if (bContinue) {
            loadingDialog.show();
            loadingDialog.setLoadingTv("正在下载中...");
            downloader.downloadWithPermission(content.getUrl());
          }
        }
      });
    }
  }

  /**
   * Starts a new thread on each call; headers go only to URLs containing the API host, an empty
   * duration field gives 0 ms, and release runs in finally whether or not the probe failed.
   */
  private void fetchDuration(final String url, final Map<String, String> headers) {
    e.b("获取视频时长：" + url);
    new Thread(new Runnable() {
      @Override
      public void run() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
          if (url.contains(UrlConfig.getApiHost())) {//网络文件需带上Header
            mmr.setDataSource(url, headers);
          } else {
            mmr.setDataSource(url);
          }
          String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
          long timeInMilliSec = 0;
          if (!TextUtils.isEmpty(duration)) {
            // A non-numeric value throws NumberFormatException, a subclass of
            // IllegalArgumentException, so the catch below handles it as well.
            timeInMilliSec = Long.parseLong(duration);
          }
          e.b("获取视频时长：" + timeInMilliSec);
          // Reads the field once into a local, so onDestroy nulling it after the check cannot
          // break the send.
          Handler resultHandler = handler;
          if (resultHandler != null) {
            Message msg = Message.obtain();
            // what = 1 matches the removeMessages(1) call in onDestroy.
            msg.what = 1;
            msg.obj = NiceUtil.formatTime(timeInMilliSec);
            resultHandler.sendMessage(msg);
          }
        } catch (IllegalArgumentException ex) {
          e.d("获取视频时长异常：" + ex.getMessage());
          ex.printStackTrace();
        } finally {
          try {
            mmr.release();
          } catch (IOException ignored) {
          }
        }
      }
    }).start();
  }
}
