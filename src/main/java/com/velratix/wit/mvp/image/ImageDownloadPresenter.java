/*
 * Saves an image URL into the camera directory after the user confirms. downloadImage shows a
 * confirm dialog. On confirm it checks storage write permission: if granted, it builds a file name
 * from the URL and calls saveImage, and otherwise it opens the settings prompt. saveImage passes
 * the activity, URL, target file and a callback to DevRing. The callback's File overload scans the
 * saved path, and its Throwable overload receives the error. The held Activity is rechecked before
 * each step and cleared by detachActivity.
 */
package com.velratix.wit.mvp.image;

import android.Manifest;
import android.app.Activity;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.e.video.FileScanUtils;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.ljy.devring.f.c;
import com.ljy.devring.image.support.g;

import java.io.File;

public class ImageDownloadPresenter {
    private Activity activity;
    public ImageDownloadPresenter(Activity activity){
        this.activity=activity;
    }


    public void downloadImage(String url){
        e.b("将要下载图片地址："+url);

        // When the activity is already detached or finishing, nothing happens, not even the
        // dialog.
        if(activity!=null&&!activity.isFinishing()){
            MessageDialogs.showChoice(activity, "提示", "确认下载该图片?", new DialogCallback() {
                @Override
                public void onConfirm(boolean isConfirm) {
                    super.onConfirm(isConfirm);
                    if(isConfirm) {
                        // Permission is checked only after the user confirms. If it is missing, no
                        // file is created and the settings dialog is shown instead.
                        if (PermissionChecker.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            File file = c.b(UrlConfig.cameraDir, ImagePathUtils.buildFileName(url,".jpeg"));
                            e.b("下载文件创建文件夹：" + file);
                            saveImage(file, url);
                        } else {
                            PermissionChecker.showSettingsDialog(activity, "存储权限未开启，请在权限管理中开启", false);
                        }
                    }
                }
            });
        }

    }


    private void saveImage(final File file, String url){
            if (activity == null || activity.isFinishing()) {
                return;
            }

            DevRing.f().a(activity, url, file, new g<File>() {
                @Override
                public void a(File resource) {
                    // The result can arrive after the screen has finished or detachActivity has
                    // run, so the activity is checked again before it is used.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    FileScanUtils.scanFile(activity, resource.getPath());
                    b.a("图片已保存至" + resource.getPath() + "文件夹下");
                }

                @Override
                public void a(Throwable e) {
                    b.a(e.getMessage());
                }
            });
    }

    /**
     * Clears the Activity reference so that download callbacks still pending return early without
     * touching it.
     */
    public void detachActivity(){
        activity=null;
    }
}
