/*
 * Lets an H5 page's file input pick a photo, video, voice recording, album images or any file, and
 * hands the chosen Uris back to the WebView. FileChooserChromeClient receives the page's request,
 * narrows chooserOptions from the accept string and stores the pending callback. showOptions4html
 * then either starts the only option or shows a list dialog, and startChooser checks permissions
 * and launches the matching intent. onActivityResult or deliverResultAboveL answers the stored
 * callback. Every path, including cancel, denial and a non-OK result, ends the callback through
 * onReceiveValue and clears it, and cameraUri carries the capture target from launch to result.
 */
package com.velratix.wit.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.mvp.image.ImagePathUtils;
import com.velratix.wit.mvp.picture.PictureSelectHelper;
import com.velratix.wit.util.IntentUtils;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.progress.WebProgressBarView;
import com.velratix.wit.view.x5webview.WebViewChromeClient;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * js上传文件，h5页面js调用webview。
 */

public class BaseFileWebViewActivity extends BaseBadgeWebViewActivity {

    /**
     * Request code for the voice-recording intent; onActivityResult accepts it alongside 17, 34,
     * 51 and 68.
     */
    public static final int REQUEST_CODE_RECORD = 0x55;
    /**
     * Pending array callback from onShowFileChooser; deliverResultAboveL answers it with the
     * chosen Uris, or cancelUploadCallbacks answers it with null.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Pending single-Uri callback from openFileChooser; onActivityResult answers it with one Uri.
     */
    protected ValueCallback<Uri> uploadCallback;
    /**
     * Output Uri that the capture intent writes to, read back from EXTRA_OUTPUT after the intent
     * is built; it becomes the result when the camera returns no data, and is cleared after an
     * array callback is answered.
     */
    private Uri cameraUri;
    /**
     * Options offered until a page narrows them; onShowFileChooser replaces the array, and because
     * nothing resets it the replacement stays for later requests.
     */
    private String[] chooserOptions = {"拍照", "视频", "录音", "选择图片", "选择文件"};
    protected Intent chooserIntent;
    /**
     * Last album selection, replaced on each album result.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // Replaces the inherited chrome client so the page's file inputs reach this activity; the
        // new client gets the same title view and progress bar.
        webView.setWebChromeClient(new FileChooserChromeClient(titleView, progressBar));
    }

    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        // The callback is stored before the options are shown because every later branch reads the
        // field, not a parameter.
        this.uploadCallbackAboveL = filePathCallback;
        showOptions4html();
    }

    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        // acceptType is not used here; the options come from chooserOptions as the last
        // onShowFileChooser call left them.
        uploadCallback = uploadFile;
        showOptions4html();
    }

    /**
     * Routes both the single-Uri and the array file-chooser entry points of the WebView to this
     * activity's methods.
     */
    public class FileChooserChromeClient extends WebViewChromeClient {

        public FileChooserChromeClient(TextView titleView, WebProgressBarView progressBar) {
            super(titleView, progressBar);
        }

        public void handleFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooserCallBack(uploadFile, acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            handleFileChooser(uploadFile, acceptType);
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            e.b("--------------------选择文件");
            // 页面通过 accept 传入以“-”分隔的选项，如 camera-album-file
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                String acceptType = fileChooserParams.getAcceptTypes()[i].toString();
                if (!org.jsoup.internal.StringUtil.isBlank(acceptType)) {
                    String[] c = acceptType.split("-");
                    // tokens naming no option (e.g. image/*) are skipped; with none left the options stay
                    List<String> options = new ArrayList<>();
                    for (int j = 0; j < c.length; j++) {
                        if (c[j].contains("camera")) {
                            options.add(getApplication().getString(R.string.camera));
                        } else if (c[j].contains("video")) {
                            options.add(getApplication().getString(R.string.video));
                        } else if (c[j].contains("voice")) {
                            options.add(getApplication().getString(R.string.voice));
                        } else if (c[j].contains("album")) {
                            options.add(getApplication().getString(R.string.album));
                        } else if (c[j].contains("file")) {
                            options.add(getApplication().getString(R.string.file));
                        }
                    }
                    if (!options.isEmpty()) {
                        chooserOptions = options.toArray(new String[0]);
                    }
                }
            }
            // Returning true tells the WebView the request is handled and its callback will be
            // answered later.
            showFileChooserCallBack(filePathCallback);
            return true;
        }
    }

    private void takePhoto() {
        // createMediaIntent receives the previous intent and Uri; reading EXTRA_OUTPUT back makes
        // cameraUri the place where the result is expected.
        chooserIntent = IntentUtils.createMediaIntent(chooserIntent, cameraUri, this, 1);
        cameraUri = chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        startActivityForResult(chooserIntent, 34);
    }

    public void showOptions4html() {
        // A single option skips the dialog, so for an accept of "file" the picker opens directly.
        if (chooserOptions.length == 1) {
            startChooser(chooserOptions[0]);
        } else {
            MessageDialogs.showListChoice(BaseFileWebViewActivity.this, "请选择操作", chooserOptions, new DialogCallback() {
                @Override
                public void onConfirm(boolean b) {
                    super.onConfirm(b);
                    // Dismissing the dialog without a choice still has to answer the pending
                    // callback, or the page's request stays open.
                    if (!b) {
                        cancelUploadCallbacks();
                    }
                }

                @Override
                public void onMessage(String msg) {
                    super.onMessage(msg);
                    // The dialog reports the chosen row as a decimal index string into
                    // chooserOptions.
                    int which = Integer.parseInt(msg);
                    startChooser(chooserOptions[which]);
                }
            });
        }
    }

    public void startChooser(String selectContent) {
        if (this.getString(R.string.camera).equals(selectContent)) { //拍照
            if (PermissionChecker.hasPermissions(this, CAMERA_PERMISSIONS)) {
                takePhoto();
            } else {//请求权限
                // The callback stays pending while permission is asked; onPermissionsGranted
                // resumes the same action by request code, and onPermissionsDenied cancels it.
                requestPermissionsWithCheck(CAMERA_PERMISSIONS, 0x25);
            }
        } else if (this.getString(R.string.video).equals(selectContent)) {//视频
            if (PermissionChecker.hasPermissions(this, ONLY_CAMERA_PERMISSIONS)) {
                recordVideo();
            } else {//请求权限
                requestPermissionsWithCheck(ONLY_CAMERA_PERMISSIONS, 0x26);
            }
        } else if (this.getString(R.string.voice).equals(selectContent)) {//录音
            // Voice capture goes through no permission check here; its output Uri is recorded the
            // same way as for photo and video.
            chooserIntent = IntentUtils.createMediaIntent(chooserIntent, cameraUri, this, 3);
            cameraUri = chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            startActivityForResult(chooserIntent, REQUEST_CODE_RECORD);
        } else if (this.getString(R.string.album).equals(selectContent)) {//相册
            openAlbum();
        } else if (this.getString(R.string.file).equals(selectContent)) {//文件
            if (PermissionChecker.hasPermissions(this, STORAGE_PERMISSIONS)) {
                openFilePicker();
            } else {//请求权限
                requestPermissionsWithCheck(STORAGE_PERMISSIONS, 0x27);
            }
        }
    }

    private void openFilePicker() {
        // 选择文件
        chooserIntent = IntentUtils.createFileChooserIntent();
        startActivityForResult(chooserIntent, 51);
    }

    private void recordVideo() {
        chooserIntent = IntentUtils.createMediaIntent(chooserIntent, cameraUri, this, 2);
        cameraUri = chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        startActivityForResult(chooserIntent, 68);
    }

    private void openAlbum() {
        int maxSelectCount = 9;
        // Pages whose URL contains the article-create path allow 30 images instead of 9.
        if (webView.getUrl().contains("/one/yclassesarticle/create.do")) {
            maxSelectCount = 30;
        }
        // The trailing 17 equals 0x11, the code that onActivityResult accepts and
        // deliverResultAboveL reads as a multi-image selection.
        PictureSelectHelper.openGallery(this,
                true,
                maxSelectCount, 3, true, null, 0, 17);
    }

    /**
     * Answers each pending callback with null and clears it, so a later chooser request starts
     * fresh; with nothing pending it does nothing.
     */
    public void cancelUploadCallbacks() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }

        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(null);
            uploadCallbackAboveL = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whatever its request code, cancels the pending upload.
        if (resultCode != Activity.RESULT_OK) {
            cancelUploadCallbacks();
            return;
        }

        if (requestCode == 17 ||
                requestCode == 34 ||
                requestCode == 51 ||
                requestCode == 68 ||
                requestCode == REQUEST_CODE_RECORD || requestCode == 17) {

            // With no pending callback the result is ignored.
            if ((uploadCallback == null) && (uploadCallbackAboveL == null)) return;
            e.b("-------------------------onActivityResult");
            // The legacy path delivers a single Uri: the returned intent's data, or cameraUri for
            // photo (34) and video (68).
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // the camera leaves its photo or video at cameraUri and may answer without one
            if (result == null && (requestCode == 34 || requestCode == 68)) {
                result = cameraUri;
            }

            // The array callback ignores result and rebuilds its answer from data; only the legacy
            // callback receives result.
            if (uploadCallbackAboveL != null) {
                deliverResultAboveL(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                if (uploadCallback == null) return;
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
                uploadCallback = null;
            }
        }
    }

    @TargetApi(21)
    private void deliverResultAboveL(int requestCode, int resultCode, Intent data) {
        e.b("-------------------------onActivityResultAboveL");
        Uri[] results = {};
        // a camera app may answer with an empty intent: the photo is then at cameraUri
        if (data != null && (requestCode == 0x11 || data.getData() != null)) {
            if (requestCode == 0x11) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                e.b("选择图片：" + JSON.toJSONString(selectedMedia));
                results = new Uri[selectedMedia.size()];
                for (int i = 0; i < selectedMedia.size(); i++) {
                    String uploadPath = ImagePathUtils.getUploadPath(this, selectedMedia.get(i));
                    e.b("上传文件：" + uploadPath);
                    if (org.jsoup.internal.StringUtil.isBlank(uploadPath)) {
                        results[i] = data.getData();
                    } else {
                        results[i] = Uri.parse("file://" + uploadPath);
                    }
                }
            } else {
                // FileUtils.getPath resolves the returned Uri to a file path when it can;
                // otherwise the original Uri is passed on unchanged.
                String path = FileUtils.getPath(getApplicationContext(), data.getData());
                if (org.jsoup.internal.StringUtil.isBlank(path)) {
                    results = new Uri[]{data.getData()};
                } else {
                    results = new Uri[]{Uri.parse("file://" + path)};
                }
            }
        } else {
            e.b("info---", "uriTakePhoto==" + cameraUri);
            // Reached when there is no intent, or a non-album intent without a data Uri; the
            // answer is the single cameraUri.
            results = new Uri[]{cameraUri};
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(results);
            uploadCallbackAboveL = null;
            // cameraUri is cleared only after the array callback has been answered.
            cameraUri = null;
        }
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
        super.onPermissionsGranted(permissions, requestCode);
        // Resumes the action whose permission request was pending; the codes match those used in
        // startChooser.
        if (requestCode == 0x25) {//拍照
            takePhoto();
        } else if (requestCode == 0x26) {//录像
            recordVideo();
        } else if (requestCode == 0x27) {//读取文件
            openFilePicker();
        }
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int requestCode) {
        super.onPermissionsDenied(permissions, requestCode);
        if (requestCode == 0x25) {//拍照未授权
            // Only when f.a returns true for the set is a dialog shown pointing the user to the
            // permission settings.
            if (f.a(this, CAMERA_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(this, "相机权限被拒绝，请在权限管理中开启");
            }
        } else if (requestCode == 0x26) {//录像未授权
            if (f.a(this, ONLY_CAMERA_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(this, "相机权限或读写权限被拒绝，请在权限管理中开启");
            }
        } else if (requestCode == 0x27) {//读取文件
            if (f.a(this, STORAGE_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(this, "读写权限被拒绝，请在权限管理中开启");
            }
        }
        // Any denial, for any request code, ends the pending upload with null.
        cancelUploadCallbacks();
    }
}
