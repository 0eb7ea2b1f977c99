/*
 * Runs the in-app camera and returns one photo or one video to the screen that started it. The
 * "camera" extra picks which capture modes and hint text the view gets. The first a(Bitmap)
 * callback returns "imagePath", "width" and "height", and the three-argument a callback returns
 * "videoPath", "thumbUrl", "video_duration", "width" and "height". Both set RESULT_OK and leave
 * through finishWithAnimation, as do the left button and the back key.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.a.c;
import com.cjt2325.cameralibrary.a.d;
import com.cjt2325.cameralibrary.c.e;
import com.velratix.wit.R;
import com.velratix.wit.util.DurationUtils;
import com.ljy.devring.e.b.b;

public class CameraActivity extends RootActivity {


    private JCameraView cameraView;
    private int features;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_camera);
        // The "camera" extra reads as 0 when it is absent, and initView treats 0 as 259, both
        // photo and video.
        features = getIntent().getIntExtra("camera", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        systemBarPresenter.initSystemBar();
        cameraView = findViewById(R.id.jcameraview);
        cameraView.setSaveVideoPath(e.a);
        // 257：只能拍照，258：只能录像，259：拍照和录像
        if (features != 0) {
            //设置只能录像或只能拍照
            cameraView.setFeatures(features);
            //设置提示文字
            if (features == 257) {
                cameraView.setTip("轻触拍照");
            } else if (features == 258) {
                cameraView.setTip("长按摄像");
            } else {
                // Any nonzero value other than 257 or 258 is still passed to setFeatures and gets
                // the combined hint.
                cameraView.setTip("轻触拍照，长按摄像");
            }
        } else {
            cameraView.setFeatures(259);
            cameraView.setTip("轻触拍照，长按摄像");
        }
        cameraView.setMediaQuality(1600000);
        // The first a(Bitmap) handles a captured photo and the three-argument a handles a recorded
        // video; both put the result into a fresh Intent and close the screen.
        cameraView.setJCameraLisenter(new d() {
            @Override
            public void a(Bitmap bitmap) {
                String bitmapFileUrl = e.a(bitmap);
                com.ljy.devring.e.e.b("拍照保存地址：" + bitmapFileUrl);
                Intent intent = new Intent();
                intent.putExtra("imagePath", bitmapFileUrl);
                // Width and height are read from the returned bitmap so the caller can size the
                // image without decoding it.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                setResult(RESULT_OK, intent);
                //设置后回弹效果
                finishWithAnimation();
            }

            @Override
            public void a(String url, Bitmap bitmap, long duration) {
                //获取视频路径
                com.ljy.devring.e.e.b("录制视频地址：" + url);
                com.ljy.devring.e.e.b("录制视频总时长：" + duration);
                String thumbUrl = e.a(bitmap);
                Intent intent = new Intent();
                intent.putExtra("videoPath", url);
                intent.putExtra("thumbUrl", thumbUrl);
                // The caller gets the duration already run through DurationUtils.formatDuration,
                // not the raw long.
                intent.putExtra("video_duration", DurationUtils.formatDuration(duration));
                // For video, width and height come from the bitmap passed with the recording, not
                // from the video file.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                setResult(RESULT_OK, intent);
                //设置后回弹效果
                finishWithAnimation();
            }
        });
        cameraView.setErrorLisenter(new c() {
            @Override
            public void a() {
                b.a("相机出错");
            }

            @Override
            public void b() {
                b.a("当前没权限，请先开启权限！");
            }
        });
        cameraView.setLeftClickListener(new com.cjt2325.cameralibrary.a.b() {
            @Override
            public void onClick() {
                //设置后回弹效果
                finishWithAnimation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.c();
    }

    private void finishWithAnimation() {
        finish();
        // The transition is set right after finish so the closing uses the slide-out animation
        // instead of the default.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_botton_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit as the left button, so the animation plays and no result
        // is set; the caller then receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
