/*
 * Checks whether runtime permissions are granted and starts requests for them. On API 23 and
 * above, each permission is checked through ContextCompat. On a Vivo ROM, recording and camera
 * access are instead tested by opening the microphone or camera. Below API 23, only the recording
 * probe runs, and only when isPlayer is set. Requests are handed to PermissionRequest, and a
 * dialog can send the user to settings.
 */
package com.velratix.wit.e.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.util.RomUtils;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;

import java.lang.reflect.Field;

public class PermissionChecker {
    /**
     * The loop stops at the first denied permission, so true means every entry passed. On API 23
     * and above, an empty array returns false because the loop never runs. Below API 23, the
     * result stays true unless the recording probe fails.
     */
    public static Boolean hasPermissions(Context context, String[] permissions, boolean isPlayer){
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = false;
            for (String perm : permissions) {
                // On Vivo, the probe results replace the ContextCompat check for RECORD_AUDIO and
                // CAMERA only.
                if (RomUtils.isVivo()) {
                    //录音和相机权限通过实际调用检测
                    if (Manifest.permission.RECORD_AUDIO.equals(perm)) {
                        result = hasRecordPermission();
                    }else if (Manifest.permission.CAMERA.equals(perm)){
                        result = hasCameraPermission();
                    } else {
                        if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
                if (!result) {
                    break;
                }
            }
        }else {
            if(isPlayer) {
                result = hasRecordPermission();
            }
        }

        return result;
    }

    public static Boolean hasPermissions(Context context, String[] permissions){
        return hasPermissions(context, permissions, false);
    }

    //检测相机权限
    public static boolean hasCameraPermission(){
        // Opens the camera and reads its private mHasPermission field by reflection. Any exception
        // gives false after the camera is released; this includes a busy camera, a missing field,
        // or a null field value unboxed on return.
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            if (camera == null) {
                camera = Camera.open();
            }
            @SuppressLint("PrivateApi") Field m = camera.getClass().getDeclaredField("mHasPermission");
            m.setAccessible(true);
            Boolean canUse = (Boolean) m.get(camera);
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return canUse;
        } catch (Exception ex) {
            e.d("检测相机权限异常：" + ex.getMessage());
            if (camera != null) {
                camera.release();
            }
            return false;
        }
    }


    //检测音频录制权限
    public static boolean hasRecordPermission()  {
        //设置参数
        int frequency = 44100;
        int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

        // This is the minimum buffer for 44100 Hz stereo 16-bit PCM, the format the probe records
        // in.
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
        @SuppressLint("MissingPermission") AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration,
                audioEncoding, bufferSize);
        try {
            // startRecording can throw when the recorder failed to initialize. The exception is
            // caught so that the state check below makes the decision.
            audioRecord.startRecording();
        } catch (IllegalStateException ex) {
            e.d("判断5.0录音权限异常");
            ex.printStackTrace();
        }

        // Not being in the recording state counts as denied. Both branches release the recorder,
        // which frees the microphone.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            e.b("未允许权限");
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();

            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){
        PermissionRequest.from(activity)
                .setRequestCode(requestCode)
                .setPermissions(permissions)
                .request();
    }

    //设置权限弹框
    public static void showSettingsDialog(final Context context, final String content) {
        showSettingsDialog(context, content, false);
    }
    /**
     * Confirming calls f.a with the context and logs any exception. Cancelling finishes the screen
     * only when finishActivity is true, and then context must be an Activity.
     */
    public static void showSettingsDialog(final Context context, final String content, final boolean finishActivity) {
        MessageDialogs.showPictureDialog(context, "", content, "去设置", "取消", new DialogCallback() {
            @Override
            public void onConfirm(boolean confirm) {
                super.onConfirm(confirm);
                if(confirm){
                    try {
                        f.a(context);
                    } catch (Exception ex) {
                        e.d("跳转应用权限管理异常:" + ex.getMessage());
                    }
                }else{
                    if(finishActivity){
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }
}
