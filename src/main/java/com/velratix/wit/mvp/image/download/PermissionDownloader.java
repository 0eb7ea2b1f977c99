/*
 * Downloads a URL to device storage only when WRITE_EXTERNAL_STORAGE is granted; without it, a
 * settings dialog is shown and onDownloadFileError is called at once. The target is named by the
 * current time in milliseconds plus the URL's suffix, with ".jpg" passed as the default, and image
 * or video files go to UrlConfig.cameraDir instead of documentsDir. The observer passes success,
 * failure and progress to the listener, and a saved file is then handed to FileScanUtils.scanFile
 * while the activity is still alive. The request comes from the DownloadRequest given to the
 * constructor, under the tag "download".
 */
package com.velratix.wit.mvp.image.download;

import android.Manifest;
import android.app.Activity;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.file.FileTypeUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.e.video.FileScanUtils;
import com.velratix.wit.mvp.image.ImagePathUtils;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.mvp.image.request.DownloadRequest;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.io.File;

/**
 * 数据类图片下载
 */
public class PermissionDownloader {

    /**
     * 上下文
     */
    private Activity activity;
    private FileDownloadListener listener;
    private DownloadRequest downloadRequest;

    public PermissionDownloader(Activity activity ,FileDownloadListener listener,DownloadRequest downloadRequest) {
        this.activity = activity;
        this.listener=listener;
        this.downloadRequest=downloadRequest;
    }

    public void downloadWithPermission(String finalUrl) {
        // 检查存储权限
        String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionChecker.hasPermissions(activity, storagePermissions)) {//已有权限
            //以当前时间加链接的文件后缀作为文件名
            File target = com.ljy.devring.f.c.b(UrlConfig.documentsDir,System.currentTimeMillis()+ ImagePathUtils.getFileSuffix(finalUrl,".jpg"));
            // 图片和视频保存到相机目录
            if (FileTypeUtils.isImage(target.getPath()) || FileTypeUtils.isVideo(target.getPath())) {
                // cameraDir is joined to the name with no separator, so it must end with one. For
                // example, a name "123.mp4" gives cameraDir + "123.mp4".
                target = new File(UrlConfig.cameraDir + target.getName());
            }
            final File file=target;
            e.b("下载地址："+ finalUrl);
            com.ljy.devring.http.support.a.b downloadObserver = new com.ljy.devring.http.support.a.b(finalUrl) {
                @Override
                public void a(boolean saved, String filePath) {
                    e.b("下载完成："+ filePath);
                    // An unsaved file is reported as an error and skips both the success call and
                    // the scan.
                    if (!saved) {
                        listener.onDownloadFileError(new HttpThrowable(1000,"保存失败",null));
                        return;
                    }
                    listener.onDownloadFileSucceed(finalUrl,filePath);
                    // The listener has already been told at this point. The scan runs only while
                    // the activity exists and is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        FileScanUtils.scanFile(activity, filePath); // 通知系统扫描文件
                    }
                }
                @Override
                public void a(long id, HttpThrowable throwable) {
                    e.b("下载请求失败:" + throwable.getMessage());
                    listener.onDownloadFileError(throwable);
                }
                @Override
                public void a(ProgressInfo progressInfo) {
                    e.b("下载：" + progressInfo.d());
                    listener.onDownLoadProgress(progressInfo);
                }

                @Override
                public void a(long id, Exception exception) {
                    // The parent handling runs first. This error is not passed to the listener.
                    super.a(id, exception);
                    e.b("下载进度异常："+ exception.getMessage());
                }
            };
            com.ljy.devring.a_2.h().a(file, downloadRequest.download(finalUrl), downloadObserver, "download");
        } else {
            PermissionChecker.showSettingsDialog(activity, "存储权限未开启，请在权限管理中开启", false);
            // The error is reported right after the dialog opens, so the caller is not left
            // waiting when permission is missing.
            listener.onDownloadFileError(new HttpThrowable(1000,"无权限",null));
        }
    }

}
