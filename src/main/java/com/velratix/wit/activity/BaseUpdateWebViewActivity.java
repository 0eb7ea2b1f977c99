/*
 * Checks for a newer APK and, when there is none, downloads and applies a Tinker hot patch; it
 * also gives version information to the page. initView, and updateAppVersion from the page, ask
 * UpdatePresenter for version data, which arrives in onUpdateViewSucceed and is passed to
 * checkVersion. A higher remote version code shows a dialog that downloads the APK once storage
 * permission is held, or requests that permission with code 144 and continues in
 * onPermissionsGranted. Otherwise the patch is downloaded to a fixed path and applyPatch installs
 * it or clears the current one. onGetEvent reacts to patch results, and onNewIntent installs an
 * APK from the intent's "path" extra.
 */
package com.velratix.wit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.entity.EventMsgEntity;
import com.velratix.wit.entity.PatchEntity;
import com.velratix.wit.entity.VersionEntity;
import com.velratix.wit.mvp.image.download.FileDownloader;
import com.velratix.wit.mvp.image.listener.FileDownloadListener;
import com.velratix.wit.mvp.update.ApkInstaller;
import com.velratix.wit.mvp.update.presenter.ApkDownloadPresenter;
import com.velratix.wit.mvp.update.presenter.UpdatePresenter;
import com.velratix.wit.mvp.update.repository.VersionRepository;
import com.velratix.wit.mvp.update.view.UpdateView;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

public class BaseUpdateWebViewActivity extends BaseAVChatWebViewActivity implements UpdateView {

    private UpdatePresenter updateChecker;
    /**
     * Its startUpdate runs either from the dialog or after the permission grant, with the
     * versionName and versionUrl saved in the fields below.
     */
    private ApkDownloadPresenter apkDownloader;
    private String versionCode;
    private String versionName;
    private String versionUrl;
    private String updatePath;
    /**
     * True only for the first version result; later results come from manual checks and show the
     * up-to-date toast.
     */
    private Boolean firstCheck = true;

    @Override
    protected void initView() {
        super.initView();

        updateChecker = new UpdatePresenter(this, this, new VersionRepository());
        apkDownloader = new ApkDownloadPresenter(this);

        // The check is skipped only when test mode is on and the API host contains "192".
        if (UrlConfig.testMode && UrlConfig.getApiHost().contains("192")) {
        } else {
            updateChecker.checkUpdate();
        }

    }


    @Override
    public void onUpdateViewSucceed(VersionEntity result) {
        versionCode = result.getEducate81_versionCode();
        versionName = result.getEducate81_versionName();
        versionUrl = UrlConfig.toDownloadUrl(result.getEducate81_versionUrl());
        // firstCheck is passed on and then cleared, so every later response counts as a manual
        // check.
        checkVersion(this,versionName,versionCode,versionUrl,firstCheck);
        firstCheck = false;
    }

    @JavascriptInterface
    public String getAppVerName() {

        // The result joins the version name, the NEW_TINKER_ID of a loaded patch, the X5 details
        // and the test tag, using "</br>" separators. For example, version "1.0" with no patch, no
        // X5 and test mode gives "1.0（测试）".
        String tinkerId = "";
        String testTag = "";
        StringBuilder sb = new StringBuilder();
        // no load result while no patch is loaded
        TinkerLoadResult loadResult = Tinker.with(getApplicationContext()).getTinkerLoadResultIfPresent();
        // The load result is null-checked, so no patch id is shown when none is loaded.
        String newTinkerId = loadResult == null ? null : loadResult.getPackageConfigByName("NEW_TINKER_ID");

        if(!TextUtils.isEmpty(newTinkerId)) {
            tinkerId = "</br>" + newTinkerId;
        }

        if(UrlConfig.testMode){
            testTag = "（测试）";
        }
        // The X5 lines are added only when getX5WebViewExtension returns non-null.
        if (null != webView && null != webView.getX5WebViewExtension()) {
            sb.append("</br>使用X5内核");
            sb.append("</br>TbsSdkVersion： " + QbSdk.getTbsSdkVersion());
            sb.append("</br>TbsVersion： " + QbSdk.getTbsVersion(this));

        }
        return ApkInstaller.getVersionName(this)+ tinkerId + sb.toString() + testTag;
    }


    @JavascriptInterface
    public String getAppVerCode() {
        // The numeric version code is returned as a string for the page.
        return "" + ApkInstaller.getVersionCode(this);
    }

    @JavascriptInterface
    public void updateAppVersion() {
        e.b("updateAppVersion");
        if (UrlConfig.testMode && UrlConfig.getApiHost().contains("192")) {
        } else {
            updateChecker.checkUpdate();
        }
    }

    private void checkVersion(final Activity activity,final String versionName, final String versionCode, String versionUrl,Boolean firstCheck) {
        long localCode = ApkInstaller.getVersionCode(activity);
        long apkVersionCode = 0;
        // An empty remote code stays 0 and never exceeds the local code, so the patch branch runs.
        // A non-numeric code makes parseLong throw out of this method. For example, remote "105"
        // against local 104 shows the dialog.
        if (!TextUtils.isEmpty(versionCode)) {
            apkVersionCode = Long.parseLong(versionCode);
        }
        if (apkVersionCode > localCode) {
            ApkInstaller.getVersionName(activity);
            StringBuffer sb = new StringBuffer();
            sb.append("发现新版本").append(versionName).append(", 请下载更新。");
            // 提示
            if (isFinishing()) {
                return;
            }
            MessageDialogs.showCustomChoice(activity, "软件更新",
                    sb.toString(), "确定", "退出", new DialogCallback() {
                        @Override
                        public void onConfirm(boolean isConfirm) {
                            super.onConfirm(isConfirm);
                            if (isConfirm) {
                                // Without write permission the request is made with code 144, and
                                // the download continues in onPermissionsGranted; choosing exit
                                // finishes the activity.
                                if (PermissionChecker.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    apkDownloader.startUpdate(versionName, versionUrl);
                                } else {
                                    requestPermissionsWithCheck(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 144);
                                }
                            }else{
                                finish();
                            }
                        }
                    });

        } else {

            String url = UrlConfig.toDownloadUrl("patch/patch_signed_7zip.apk");
            // The same fixed path is read back by applyPatch.
            final String dest = UrlConfig.getRootDir() + "/static/app/patch/patch_signed_7zip.apk";
            FileDownloader downloader = new FileDownloader(new FileDownloadListener() {
                @Override
                public void onDownloadFileSucceed(String url, String filePath) {

                    e.b("补丁下载成功！");
                    applyPatch();
                }

                @Override
                public void onDownloadFileError(HttpThrowable throwable) {
                    e.d("补丁下载异常："+throwable.getMessage());
                    // Deleting the file on error makes applyPatch find nothing and clean the
                    // installed patch.
                    FileUtils.deleteRecursively(new File(dest));
                    applyPatch();
                }

                @Override
                public void onDownLoadProgress(ProgressInfo progressInfo) {

                }
            });
            downloader.downloadFile(FileUtils.recreateFile(dest), url);

            // The up-to-date toast appears immediately and does not wait for the patch download.
            if (!firstCheck) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        com.ljy.devring.e.b.b.a("已最新版本");
                    }
                });

            }
        }
    }

    private void applyPatch() {

        final String patchPath = UrlConfig.getRootDir() + "/static/app/patch/patch_signed_7zip.apk";
        //主动检查补丁
        File file = new File(patchPath);
        e.b("补丁开始检查");
        if (file.exists()) {
            // An existing file is handed to Tinker as an upgrade patch; a missing file clears any
            // patch in use.
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patchPath);
        } else {
            TinkerInstaller.cleanPatch(getApplicationContext());
        }
    }

    @Override
    public void onGetEvent(EventMsgEntity eventData) {
        super.onGetEvent(eventData);
        e.b("onGetEvent:" + eventData.getType());
        // Only app_patch events are handled; the restart prompt appears first, and only in debug
        // mode.
        if (null != eventData && "app_patch".equals(eventData.getType())) {
            if(UrlConfig.debugMode) {
                showRestartDialog();
            }
            String result = eventData.getData().toString();
            e.b("补丁修复成功:" + result);
            // The event data is converted to a string and parsed as a PatchEntity.
            PatchEntity patchEntity = com.alibaba.fastjson.JSON.parseObject(result, PatchEntity.class);
            e.b("isSuccess：" + patchEntity.getSuccess());

        }
    }

    /**
     * 补丁成功后提示重启
     */
    private void showRestartDialog() {
        Tinker tinker = Tinker.with(getApplicationContext());
        TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
        MessageDialogs.showChoice(this, "提示",
                "当前版本需要重启软件，是否立即重启？\n" + "TINKER_ID:" + (loadResult == null ? null : loadResult.getPackageConfigByName("TINKER_ID"))
                        + "\nNEW_TINKER_ID:" + (loadResult == null ? null : loadResult.getPackageConfigByName("NEW_TINKER_ID")), new DialogCallback() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        super.onConfirm(isConfirm);
                        if(isConfirm){
                            // Killing its own process makes the app start again with the patch
                            // loaded.
                            int myPid = android.os.Process.myPid();
                            android.os.Process.killProcess(myPid);
                        }
                    }
                });
    }

    /**
     * 新的安装包路径
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleApkPath(intent);
    }

    private void handleApkPath(Intent intent) {
        // Stored on each new intent; an empty or missing path installs nothing.
        updatePath = intent.getStringExtra("path");
        e.b("path:"+updatePath);
        if (!TextUtils.isEmpty(updatePath)) {
            ApkInstaller.installApk(this,updatePath);
        }
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int permissionRequestCode) {
        super.onPermissionsGranted(permissions,permissionRequestCode);
        // Code 144 is the request made from the update dialog, so granting it starts the same
        // download.
        if(permissionRequestCode == 144){
            apkDownloader.startUpdate(versionName, versionUrl);
        }
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int permissionRequestCode) {
        super.onPermissionsDenied(permissions,permissionRequestCode);
        // Denying the permission shows a message and then finishes the activity, whichever button
        // is pressed.
        if(permissionRequestCode == 144){
            // 提示
            MessageDialogs.showMessage(this, "温馨提示", "授权失败,应用将不能更新,退出应用？", new DialogCallback() {
                @Override
                public void onConfirm(boolean isOk) {
                    super.onConfirm(isOk);
                    finish();
                }
            });
        }
    }

}
