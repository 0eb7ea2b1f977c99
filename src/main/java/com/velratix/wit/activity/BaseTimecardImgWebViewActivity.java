/*
 * Lets the web page start a timecard photo upload. A JavaScript bridge call stores the photo type
 * and opens CustomCameraActivity, first asking for camera permissions if needed. The returned
 * photo is passed to ClipImageActivity for cropping, and the cropped file is uploaded through
 * UploadPresenter to an endpoint chosen by the stored type. Upload callbacks either pass the
 * server response back to the web view or delete the local file.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.velratix.wit.R;
import com.velratix.wit.config.AppConfig;
import com.velratix.wit.utils.ActivityUtil;
import com.velratix.wit.utils.file.FileUtil;
import com.velratix.wit.utils.file.UriUtil;
import com.velratix.wit.utils.permission.PermissionUtil;
import com.velratix.wit.entity.UploadFileEntity;
import com.velratix.wit.mvp.upload.presenter.UploadPresenter;
import com.velratix.wit.mvp.upload.view.UploadView;
import com.velratix.wit.mvp.img.ImageShareUtil;
import com.githang.clipimage.ClipImageActivity;
import com.hjq.permissions.f;
import com.ljy.devring.e.b.b;
import com.ljy.devring.e.e;
import com.ljy.devring.http.support.throwable.HttpThrowable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class BaseTimecardImgWebViewActivity extends BaseFileDownloadWebViewActivity implements UploadView {

    /**
     * This field holds the type from the bridge call until the crop result arrives. Only "1" and
     * "2" lead to an upload.
     */
    protected String uploadType; // 头像类型：1 儿童头像，2 个人头像
    private UploadPresenter uploadPresenter;
    public static final String KEY_IMAGE_PATH = "imagePath";

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // This presenter is built after the base presenters and shares their lifecycleSubject.
        uploadPresenter = new UploadPresenter(this, this, lifecycleSubject);
    }

    /**
     * 考勤头像 ，1：儿童头像，2：个人头像
     */
    @JavascriptInterface
    public void callAppPersonalTimecardImg(String type) {
        // The type is stored before the permission check, so it is also set when the camera opens
        // later from onPermissionsGranted.
        uploadType = type;
        if (PermissionUtil.hasPermissions(this, CAMERA_PERMISSIONS)) {
            openCustomCamera();
        } else {
            // Request code 36 links the grant and deny callbacks below back to this flow.
            checkAndRequestPermissions(CAMERA_PERMISSIONS, 36);
        }
    }

    private void openCustomCamera() {
        Bundle bundle = new Bundle();
        bundle.putString("uploadType", uploadType);
        // Request code 273 is matched in onActivityResult to start cropping.
        ActivityUtil.startActivityForResult(BaseTimecardImgWebViewActivity.this, 273, CustomCameraActivity.class, bundle);
    }

    @Override
    public void onUploadViewSucceed(UploadFileEntity res, String tag) {
        e.b("头像上传成功----");
        // Only the "personalImg" tag gets the success message and the web view callback. Other
        // tags are ignored.
        if ("personalImg".equals(tag)) {
            b.a(getString(R.string.upload_img_success));
            ImageShareUtil.notifyWebView(BaseTimecardImgWebViewActivity.this, webView, com.alibaba.fastjson.JSON.toJSONString(res));
        }
    }

    @Override
    public void onUploadViewSucceed(UploadFileEntity res) {
    }

    @Override
    public void onUploadViewError(HttpThrowable throwable, UploadFileEntity entity) {
        // When an upload fails, the local image it used is deleted, so failed crops do not pile up
        // in the image folder.
        FileUtil.deleteFile(new File(entity.getLocalPath()));
        b.a(getString(R.string.upload_img_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure from either the camera or the crop screen ends the whole chain here.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 273) {
            // 原地址
            String imagePath = data.getStringExtra(KEY_IMAGE_PATH);
            File imgFile = new File(imagePath);
            String originalPath = UriUtil.getPath(getApplicationContext(), Uri.fromFile(imgFile));

            File dirFile = FileUtil.makeDir(AppConfig.IMAGE_DIR);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // Names use second precision, so two crops in the same second get the same file name.
            File clipFile = FileUtil.createFile(dirFile.getPath() + File.separator, "custom_clip_img_" + formatter.format(new Date()) + ".jpg");
            // If the file cannot be created, an empty target path is passed to the cropper.
            String targetPath = clipFile != null ? clipFile.getPath() : "";

            // 照片裁剪
            ClipImageActivity.prepare().c(600).a(3).b(4).b(originalPath).c(targetPath).a(false).a(BaseTimecardImgWebViewActivity.this, 546);
        } else if (requestCode == 546) {
            // The cropped file path is read from the crop screen's result data.
            File clipImageFile = new File(ClipImageActivity.a_2.a(data).f());
            e.b("考勤头像裁剪后的图片地址：" + clipImageFile.getPath());

            // Both branches differ only in the endpoint path. Any other type leaves the cropped
            // image un-uploaded.
            if ("1".equals(uploadType)) {// 上传儿童头像
                // Each upload gets a new random qquuid value.
                String url = AppConfig.getUrl("/one/personal/updatechildrenimg.do?qquuid=" + UUID.randomUUID() + "&process=600x800");
                uploadPresenter.upload(clipImageFile, url);
            } else if ("2".equals(uploadType)) {// 上传个人头像
                String url = AppConfig.getUrl("/one/personal/updateimg.do?qquuid=" + UUID.randomUUID() + "&process=600x800");
                uploadPresenter.upload(clipImageFile, url);
            }
        }
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
        super.onPermissionsGranted(permissions, requestCode);
        // A grant for request 36 resumes the flow where callAppPersonalTimecardImg left off.
        if (requestCode == 36) {
            openCustomCamera();
        }
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int requestCode) {
        super.onPermissionsDenied(permissions, requestCode);
        if (requestCode == 36) {
            // The tip appears only when this check passes. Otherwise the denial ends the flow
            // without notice.
            if (f.a(this, CAMERA_PERMISSIONS)) {
                PermissionUtil.showPermissionDeniedTip(BaseTimecardImgWebViewActivity.this, "相机或读写权限被拒绝，请在权限管理中开启");
            }
        }
    }
}
