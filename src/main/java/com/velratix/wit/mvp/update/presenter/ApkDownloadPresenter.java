/*
 * Drives an in-app APK update. A non-cancellable dialog offers install, app-market and browser
 * options while a download runs, with progress mirrored into the dialog and a notification.
 * startUpdate stores the URL, builds the dialog (which assigns the views the download callbacks
 * write to), picks the target file and then calls downloadApk. On success the callback saves the
 * path in savedPath, reveals the install button and installs immediately; the install button
 * relies on that same savedPath.
 */
package com.velratix.wit.mvp.update.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.mvp.ApiService;
import com.velratix.wit.mvp.update.ApkInstaller;
import com.velratix.wit.notification.NotificationHelper;
import com.velratix.wit.util.PackageUtils;
import com.velratix.wit.view.dialog.ContentDialog;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;
import com.ljy.devring.f.c;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Description:  APK下载更新
 */
public class ApkDownloadPresenter {

    com.ljy.devring.http.support.a.b downloader;
    File apkFile;
    private Activity activity;
    private ProgressBar progressBar;
    private TextView progressText, sizeText, sureButton;
    private String apkUrl;
    private String savedPath;//下载成功后，保存全路径
    private NotificationManager notificationManager;

    public ApkDownloadPresenter(Activity activity) {
        this.activity = activity;

        //获取通知栏管理
        notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The dialog must be shown before downloadApk, since the download callbacks dereference
     * progressBar, progressText, sizeText and sureButton, which only showUpdateDialog assigns.
     */
    public void startUpdate(String version, String apkUrl) {
        this.apkUrl = apkUrl;
        //显示下载更新提示
        showUpdateDialog(activity);
        // Example: version "2.3.1" gives example_app_2.3.1.apk.
        String fileName = "example_app_" + version + ".apk";
        apkFile = new File(c.a(activity), fileName);

        apkFile = c.b(c.a(activity), fileName);
        e.b("APK文件未下载");
        downloadApk(this.apkUrl);
    }

    /**
     * 显示软件更新相应的对话框
     *
     * @param activity
     */
    private void showUpdateDialog(Activity activity) {
        ContentDialog.Builder builder = new ContentDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        builder.setContent(contentView);
        final Dialog dialog = builder.create();
        progressBar = contentView.findViewById(R.id.progressBar);
        progressText = contentView.findViewById(R.id.processTv);
        sizeText = contentView.findViewById(R.id.sizeTv);
        sureButton = contentView.findViewById(R.id.sureBtn);

        // Until a successful download has set savedPath, this button installs nothing; tapping it
        // earlier only reaches the message branch.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 安装apk文件
                if (!TextUtils.isEmpty(savedPath)) {
                    ApkInstaller.installApk(activity, savedPath);
                } else {
                    com.ljy.devring.e.b.b.a("文件不存在,请退出APP重新打开下载");
                }
            }
        });
        contentView.findViewById(R.id.goBtn).setOnClickListener(v -> openAppMarket(activity, v));
        contentView.findViewById(R.id.goBorw).setOnClickListener(v -> openBrowser(activity, v));
        // Neither the back key nor an outside touch closes the dialog, and no code here dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 应用市场
     */
    private static void openAppMarket(Activity activity, View v) {
        e.b("应用市场");
        List<String> marketList = PackageUtils.filterInstalledPackages(activity,
                new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.market_packageName))));
        if (marketList.size() != 0) {
            PackageUtils.openMarket(activity, activity.getPackageName(), marketList.get(0));
        } else {
            com.ljy.devring.e.b.b.a("您暂未安装应用市场");
        }
    }

    /**
     * 打开浏览器
     */
    private void openBrowser(Activity activity, View v) {
        // Hands apkUrl, as stored by startUpdate, to whichever activity resolves an ACTION_VIEW
        // intent for that URI.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(apkUrl));
        activity.startActivity(intent);
    }

    /**
     * apk的下载
     */
    public void downloadApk(String url) {
        //获取下载的被观察者
        Observable<ResponseBody> download = DevRing.h().a(ApiService.class).downloadFile(url);
        // The callback object is created on the first call only and reused afterwards, so its
        // constructor argument stays the first url passed in.
        if (downloader == null) {
            downloader = new com.ljy.devring.http.support.a.b(url) {
                @Override
                public void a(boolean isSuccess, String apkFileStr) {
                    e.b("onResult:" + isSuccess);
                    if (isSuccess) {
                        savedPath = apkFileStr;
                        sureButton.setVisibility(View.VISIBLE);
                        e.b("下载成功，已保存至： " + savedPath);
                        NotificationHelper.getInstance().showProgressNotification(activity, notificationManager, 100, savedPath);
                        if (activity != null && savedPath != null) {
                            ApkInstaller.installApk(activity, savedPath);
                        }
                    } else {
                        com.ljy.devring.e.b.b.a("下载成功，保存失败");
                    }
                }

                @Override
                public void a(ProgressInfo progressInfo) {
                    progressBar.setProgress(progressInfo.d());
                    progressText.setText(progressInfo.d() + "%");
                    sizeText.setText(progressInfo.d() + "/100");
                    e.b("onProgress:" + progressInfo.d());
                    NotificationHelper.getInstance().showProgressNotification(activity, notificationManager, progressInfo.d(), "");
                }

                @Override
                public void a(long id, HttpThrowable httpThrowable) {
                    e.d("onError:" + httpThrowable.toString());
                    // The error is reported and the dialog's progress widgets are reset to zero on
                    // the UI thread via runOnUiThread; the install button is left as it was.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.ljy.devring.e.b.b.a("下载请求失败:" + httpThrowable.throwable);
                            progressBar.setProgress(0);
                            progressText.setText("0%");
                            sizeText.setText("0/100");
                        }
                    });

                }
            };
        }

        // Both calls use the same "downloadAPP" tag; the second passes apkFile, the download
        // observable and the shared callback together.
        DevRing.h().a("downloadAPP");
        DevRing.h().a(apkFile, download, downloader, "downloadAPP");
    }
}
