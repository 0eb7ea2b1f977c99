/*
 * Records a voice clip while the record button is held and returns it as the activity result.
 * initLayout reads the output path from "filepath", builds the views, the popup and an
 * AudioRecorder bound to that path, then checks the audio permission. The touch listener that
 * drives recording is attached only once permission is granted. Pressing starts recording and
 * shows the popup, and releasing or cancelling stops it. The recorder listener updates the level
 * icon and timer, stops at sixty seconds, and on stop sets RESULT_OK with the file Uri and
 * finishes.
 */
package com.velratix.wit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.mvp.record.AudioRecorder;
import com.velratix.wit.mvp.record.TimeFormatter;
import com.velratix.wit.e.permission.PermissionChecker;
import com.velratix.wit.view.popup.BackDismissPopup;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;
import com.ljy.devring.e.b.b;

import java.io.File;

public class SoundRecordActivity extends RootActivity {


    private Button recordButton;
    private TextView timeText;

    private AudioRecorder recorder;


    private String filePath;
    private Context context;
    private ImageView idleMicIcon;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_sound_record);
        context = this;
        filePath = getIntent().getStringExtra("filepath");
        e.b("--------getIntent()后的filepath:" + filePath);
        // setupViews must run before checkPermission. When permission is already held, the
        // listener is attached at once and uses recordButton, popupWindow and recorder.
        setupViews();
        checkPermission();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    private ImageButton backButton;

    private void setupViews() {
        rootLayout = findViewById(R.id.rl);
        recordButton = findViewById(R.id.button);
        idleMicIcon = findViewById(R.id.iv_activity_sound_record_unclick);
        backButton = findViewById(R.id.iv_activity_sound_record_Back);

        View popView = View.inflate(this, R.layout.pop_microphone, null);
        popupWindow = new BackDismissPopup(this, popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recordLevelIcon = popView.findViewById(R.id.iv_recording);
        timeText = popView.findViewById(R.id.tv_recording_time);
        recorder = new AudioRecorder();
        // The recorder writes to the path from the intent, and onAudioStop reports that path back.
        recorder.setOutputPath(filePath);
        recorder.setListener(new AudioRecorder.AudioRecordListener() {
            @Override
            public void onAudioUpdate(double amplitude, long elapsedTime) {
                // 录音最长一分钟
                if (elapsedTime >= 60000L) {
                    // Stopping here ends capture even while the finger is still down. The level
                    // and timer lines below still run for this tick.
                    recorder.stopRecording();
                    popupWindow.dismiss();
                    b.a("最长限制为1分钟");
                }
                // Maps amplitude to a drawable level as 3000 + amplitude * 60, e.g. amplitude 0
                // gives 3000, 50 gives 6000 and 100 gives 9000.
                recordLevelIcon.getDrawable().setLevel((int) (3000 + amplitude * 6000 / 100));
                timeText.setText(TimeFormatter.formatDuration(elapsedTime));
            }

            @Override
            public void onAudioStop(String outputFilePath, long audioDuration) {
                timeText.setText(TimeFormatter.formatDuration(0));
                Intent intent = new Intent();
                // The result carries a file Uri for the recorded path, and the caller reads it
                // with getData.
                intent.setData(Uri.fromFile(new File(outputFilePath)));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onAudioCancel() {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void checkPermission() {
        // The touch listener is attached only here or after a grant, so without the permission the
        // button does nothing.
        if (PermissionChecker.hasPermissions(this, BasePermissionWebViewActivity.AUDIO_PERMISSIONS)) {
            listenToRecordButton();
        } else {
            // 102 is the request code that onRequestPermissionsResult matches.
            PermissionChecker.requestPermissions(this, BasePermissionWebViewActivity.AUDIO_PERMISSIONS, 102);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // Starts false for an empty result array, then ANDs in every result, so a single
            // denial makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listenToRecordButton();
            } else {
                // If f.a returns true, a settings dialog is shown; otherwise the activity
                // finishes.
                if (f.a(this, BasePermissionWebViewActivity.AUDIO_PERMISSIONS)) {
                    PermissionChecker.showSettingsDialog(this, "相机权限或读写权限被拒绝，请在权限管理中开启", true);
                } else {
                    finish();
                }
            }
        }
    }

    private RelativeLayout rootLayout;
    private BackDismissPopup popupWindow;
    private ImageView recordLevelIcon;


    boolean isRecording = false;

    public void listenToRecordButton() {
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        e.b("ACTION_DOWN");
                        // Press shows the popup centred over rootLayout and starts the recorder.
                        isRecording = true;
                        popupWindow.show(rootLayout, Gravity.CENTER, 0, 0);
                        recordButton.setText("松开完成");
                        recorder.start();
                        idleMicIcon.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        e.b("ACTION_UP");
                        idleMicIcon.setVisibility(View.VISIBLE);
                        // Release stops the recorder, and the file is returned through
                        // onAudioStop.
                        recorder.stopRecording();
                        popupWindow.dismiss();
                        recordButton.setText("按住说话");
                        break;
                    // Cancel is handled like release, calling stopRecording rather than any cancel
                    // call.
                    case MotionEvent.ACTION_CANCEL:
                        idleMicIcon.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                        recordButton.setText("按住说话");
                        recorder.stopRecording();
                        break;

                }
                // Returning true claims the whole gesture, so ACTION_UP and ACTION_CANCEL reach
                // this listener.
                return true;
            }
        });
    }
}
