/*
 * A centered overlay built in code: a vertical box holding a level image above a text line.
 * startRecording resets it and shows it, setLevel and setTime update it while recording, and
 * showCountdown replaces the time text. showTip hides the image, shows a message and closes itself
 * after a second through the shared hideTask. stopRecording hides it at once.
 */
package com.velratix.wit.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.wit.R;
import com.velratix.wit.mvp.record.TimeFormatter;

/**
 * 语音消息录音时盖在页面上的提示：话筒音量、已录时间，最后 10 秒倒计时，太短时的提示
 */
public class RecordDialog extends FrameLayout {

    private final ImageView levelView;
    private final TextView textView;
    /**
     * Posted only by showTip; every show, stop and tip path removes it first, so a hide still
     * pending from an earlier tip cannot close a newer display.
     */
    private final Runnable hideTask = () -> setVisibility(GONE);

    public RecordDialog(Context context) {
        this(context, null);
    }

    public RecordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundResource(R.color.base_overlay);
        // The padding is in raw pixels, so its on-screen size changes with screen density.
        box.setPadding(48, 48, 48, 48);
        levelView = new ImageView(context);
        levelView.setImageResource(R.drawable.sound_record_level);
        levelView.setBackgroundResource(R.color.media_send_off);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        box.addView(levelView);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startRecording() {
        removeCallbacks(hideTask);
        levelView.setVisibility(VISIBLE);
        // showTip may have hidden the image, so it is made visible again here, and level 0 clears
        // the reading left from the previous recording.
        levelView.getDrawable().setLevel(0);
        textView.setText(TimeFormatter.formatDuration(0));
        setVisibility(VISIBLE);
    }

    public void stopRecording() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }

    /** db：话筒分贝值（约 0-100） */
    public void setLevel(int db) {
        // Maps the decibel value onto the drawable's 0-10000 level range: 45 dB gives level 4500,
        // anything above 100 clamps to 10000, and negatives clamp to 0.
        levelView.getDrawable().setLevel(Math.max(0, Math.min(10000, db * 100)));
    }

    public void setTime(long milliseconds) {
        textView.setText(TimeFormatter.formatDuration(milliseconds));
    }

    public void showCountdown(long remainingMilliseconds) {
        // Whole seconds by integer division, so 9500 ms shows 9 and anything under 1000 ms shows
        // 0.
        textView.setText("还可以说" + (remainingMilliseconds / 1000) + "秒");
    }

    /** 显示提示，一秒后关闭 */
    public void showTip(String tip) {
        levelView.setVisibility(GONE);
        textView.setText(tip);
        setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        // A tip shown again within the second restarts the one-second timer instead of adding a
        // second hide.
        postDelayed(hideTask, 1000);
    }
}
