/*
 * Turns runtime permission answers into one granted or denied callback for subclasses.
 * requestPermissionsWithCheck records the requested array and sends it through PermissionRequest.
 * onRequestPermissionsResult then checks every result and calls one of two empty hooks with the
 * recorded array and the request code. Static arrays group the permission sets that subclasses
 * commonly request.
 */
package com.velratix.wit.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.velratix.wit.e.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：该类为权限类
 **/

public class BasePermissionWebViewActivity extends BaseWebViewActivity {
    private static String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static String readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String[] CAMERA_AUDIO_PERMISSIONS = {writeStoragePermission, readStoragePermission,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] AUDIO_PERMISSIONS = {writeStoragePermission, readStoragePermission,
            Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, writeStoragePermission, readStoragePermission};
    public static final String[] ONLY_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSIONS = {writeStoragePermission, readStoragePermission};
    public static final String[] READ_CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    /**
     * Holds the array from the latest requestPermissionsWithCheck call. A second request made
     * before the first is answered replaces it, so both callbacks report the newer array.
     */
    private String[] pendingPermissions;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList<>();
        //收集未被授予的权限
        int i;
        // Example: permissions CAMERA and RECORD_AUDIO answered granted and denied put
        // RECORD_AUDIO in the denied list, so onPermissionsDenied runs; the denied names
        // themselves are not passed on.
        for (i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // an interrupted request answers with no results: nothing was granted
        if (deniedPermissions.size() > 0 || grantResults.length == 0) {
            onPermissionsDenied(pendingPermissions, requestCode);
        } else {
            onPermissionsGranted(pendingPermissions, requestCode);
        }
    }

    protected void requestPermissionsWithCheck(String[] permissions, int requestCode) {
        // Stored before the request, because the result handler reports this array rather than the
        // permissions array the platform passes back.
        pendingPermissions = permissions;
        PermissionRequest.from(this)
                .setRequestCode(requestCode)
                .setPermissions(permissions)
                .request();
    }

    /**
     * Empty hooks for subclasses to override; requestCode is passed through unchanged.
     */
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
    }

    protected void onPermissionsDenied(String[] permissions, int requestCode) {
    }
}
