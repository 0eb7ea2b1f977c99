/*
 * Scans QR codes with a ZBarView and routes the result. onStart checks the camera permission and
 * either starts scanning or requests it with code 33, and onRequestPermissionsResult starts
 * scanning once nothing was denied. onScanQRCodeSuccess vibrates, then either shows a message
 * dialog for the app download link or opens ScanResultActivity with the scanned text. onStop and
 * onDestroy call into the view to pair with the calls made in startScan, and the brightness
 * callback edits the scan box tip.
 */
package com.velratix.wit.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.util.ActivityNavigator;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;
import com.ljy.devring.e.b.b;

import java.util.ArrayList;
import java.util.List;

public class ScanActivity extends RootActivity implements View.OnClickListener, QRCodeView.Delegate {
    private ZBarView zbarView;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_scan);
        systemBarPresenter.applyStatusBarStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.close_img).setOnClickListener(this);
        zbarView = findViewById(R.id.zbarview);
        zbarView.setDelegate(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_img) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        e.b("onStart--------");
        // Checked in onStart rather than once in initView, so every return to the foreground
        // checks again and restarts scanning.
        if (PermissionChecker.hasPermissions(ScanActivity.this, BasePermissionWebViewActivity.ONLY_CAMERA_PERMISSIONS)) {
            startScan();
        } else {
            // 33 is the request code that onRequestPermissionsResult matches.
            PermissionChecker.requestPermissions(ScanActivity.this, BasePermissionWebViewActivity.ONLY_CAMERA_PERMISSIONS, 33);
        }
    }

    private void startScan() {
        // Both calls run on every start, including right after a permission grant.
        zbarView.d();
        zbarView.i();
    }

    @Override
    protected void onStop() {
        super.onStop();
        e.b("onStop--------");
        zbarView.e();
    }

    @Override
    protected void onDestroy() {
        zbarView.j();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // This is a substring test, so any result containing this path takes the dialog branch.
        // The activity finishes when the dialog is confirmed.
        if (result.contains("/share/app/download1.do")) {
            // 这是下载APP的二维码
            MessageDialogs.showMessage(this, "温馨提示", "欢迎使用示例应用！",
                    new DialogCallback() {
                        @Override
                        public void onConfirm(boolean isOK) {
                            super.onConfirm(isOK);
                            finish();
                        }

                    });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("value", result);
            // The raw scan text goes under "value", the key that ScanResultActivity reads in
            // initLayout.
            ActivityNavigator.startActivity(ScanActivity.this, ScanResultActivity.class, true, bundle);
        }

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        b.a("打开相机出错，请检查是否已经打开相机权限");
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = zbarView.getScanBoxView().getTipText();
        // The leading newline puts the hint on its own line below the existing tip.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check stops repeated dark callbacks from appending the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                zbarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts from the first occurrence of the hint, which restores the tip as it was
                // before, e.g. "Scan\n环境过暗，请打开闪光灯" becomes "Scan".
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zbarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList<>();
        // Each grant result is paired with the permission at the same index.
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                // 被拒绝的权限
                deniedPermissions.add(permissions[index]);
            }
        }

        // An empty grantResults leaves the list empty, so scanning starts. When there are denials,
        // only code 33 is handled and any other code does nothing.
        if (deniedPermissions.size() > 0) {
            if (requestCode == 33) {
                // If f.a returns true, a settings dialog is shown; otherwise the screen closes.
                if (f.a(this, BasePermissionWebViewActivity.ONLY_CAMERA_PERMISSIONS)) {
                    PermissionChecker.showSettingsDialog(this, "相机权限被拒绝，请在权限管理中开启", true);
                } else {
                    finish();
                }
            }
        } else {
            // 如果没有被拒绝的权限
            startScan();

        }
    }
}
