/*
 * Builds its views in code: a centred vertical box holding a ProgressBar, the message line and the
 * percent line, over a tinted background. Every public method makes its change through View.post,
 * so changes run on the main thread in the order they were called.
 */
package com.velratix.wit.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面内的加载遮罩：转圈、一行文字和可选的百分比。任何线程都可调用，界面改动都放到主线程
 */
public class ActivityLoading extends FrameLayout {

    private final TextView loadingText;
    private final TextView progressText;

    public ActivityLoading(Context context) {
        this(context, null);
    }

    public ActivityLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        // Being clickable makes the overlay take the touches, so views under it don't react while
        // it is showing.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setText("正在加载中...");
        box.addView(loadingText);
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        box.addView(progressText);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        post(() -> setVisibility(VISIBLE));
    }

    public void hide() {
        post(() -> {
            setVisibility(GONE);
            // The percent is cleared here, so the next show starts without the previous job's
            // progress.
            progressText.setText("");
        });
    }

    public void setLoadingTv(String text) {
        post(() -> loadingText.setText(text));
    }

    /** percent：0-100 */
    public void setProgress(String percent) {
        // The value is shown as given with "%" added, so "45" shows "45%"; nothing checks the
        // 0-100 range.
        post(() -> progressText.setText(percent + "%"));
    }
}
