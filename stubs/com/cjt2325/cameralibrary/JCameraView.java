// Stand-in for the camera view of com.cjt2325.cameralibrary (not served). The camera is a device:
// a tap on the shutter "takes" the picture and a long press "records" the video that the run supplies
// with supplyPicture / supplyVideo, and the listener is called as the library calls it.
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.a.b;
import com.cjt2325.cameralibrary.a.c;
import com.cjt2325.cameralibrary.a.d;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class JCameraView extends FrameLayout {
    private static String pictureFile;
    private static String videoFile;

    private final TextView tipView;
    private int features = 259;
    private String saveVideoPath;
    private d cameraListener;
    private c errorListener;
    private b leftClickListener;

    /** The picture the camera sees when the shutter is tapped. */
    public static void supplyPicture(String path) {
        pictureFile = path;
    }

    /** The video the camera records when the shutter is held. */
    public static void supplyVideo(String path) {
        videoFile = path;
    }

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        Button shutter = new Button(context);
        shutter.setText("拍摄");
        shutter.setOnClickListener(v -> {
            if (features != 258) takePicture();
        });
        // Recording finishes as soon as the long press starts; the library's capture button
        // records for as long as it is held.
        shutter.setOnLongClickListener(v -> {
            if (features != 257) recordVideo();
            return true;
        });
        addView(shutter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** 257 picture only, 258 video only, 259 both. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** The recording bit rate; the stand-in records nothing itself. */
    public void setMediaQuality(int bitRate) {
    }

    public void setJCameraLisenter(d listener) {
        cameraListener = listener;
    }

    public void setErrorLisenter(c listener) {
        errorListener = listener;
    }

    public void setLeftClickListener(b listener) {
        leftClickListener = listener;
    }

    /** onResume: the preview would start here; the stand-in has no preview. */
    public void b() {
    }

    /** onPause: the preview would stop here. */
    public void c() {
    }

    private void takePicture() {
        Bitmap bitmap = pictureFile == null ? null : BitmapFactory.decodeFile(pictureFile);
        if (bitmap == null) {
            if (errorListener != null) errorListener.a();
        } else if (cameraListener != null) {
            cameraListener.a(bitmap);
        }
    }

    private void recordVideo() {
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) errorListener.b();
            return;
        }
        File saved;
        Bitmap frame;
        long duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File dir = new File(saveVideoPath);
            dir.mkdirs();
            saved = File.createTempFile("video_", ".mp4", dir);
            Files.copy(new File(videoFile).toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Frame and duration come from the supplied file's metadata, not from the hold time as
            // in the library.
            retriever.setDataSource(videoFile);
            frame = retriever.getFrameAtTime();
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = length == null ? 0 : Long.parseLong(length);
        } catch (IOException | RuntimeException ex) {
            if (errorListener != null) errorListener.a();
            return;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        if (frame == null) {
            // the library takes the first frame from the preview; here the file may give none
            frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        if (cameraListener != null) cameraListener.a(saved.getPath(), frame, duration);
    }
}
