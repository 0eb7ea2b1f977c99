/*
 * Draws a filled rectangle whose width is progress thousandths of the view's width.
 * setNormalProgress jumps to a WebView percent, while setCurProgress animates over 300 ms and then
 * notifies its listener. While an animation runs, percent updates are ignored, so the animated
 * value is not overwritten halfway through.
 */
package com.velratix.wit.view.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velratix.wit.R;

/**
 * A thin page-load bar on a 0-1000 scale.
 */
public class WebProgressBarView extends View {

    public interface ProgressListener {
        void onProgressComplete();
    }

    private static final int MAX = 1000;
    private final Paint paint = new Paint();
    private int progress;
    private ValueAnimator animator;

    public WebProgressBarView(Context context) {
        this(context, null);
    }

    public WebProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.base_primary));
    }

    /**
     * The WebView's load progress in percent.
     */
    public void setNormalProgress(int percent) {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Converts percent to the 0-1000 scale: 45 gives 450, values above 100 clamp to 1000, and
        // negatives clamp to 0.
        progress = Math.max(0, Math.min(MAX, percent * MAX / 100));
        invalidate();
    }

    /**
     * Animates to the given progress (0-1000), then calls the listener.
     */
    public void setCurProgress(int target, final ProgressListener listener) {
        // Android calls onAnimationEnd after cancel as well, so a listener from the previous call
        // is still notified when it is replaced.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress so the bar moves on smoothly from a jump or a cut-off
        // animation; the target is capped at 1000 but has no lower bound.
        animator = ValueAnimator.ofInt(progress, Math.min(MAX, target));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onProgressComplete();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps the fractional width: a 1080 px view at progress 450 fills 486 px.
        canvas.drawRect(0, 0, getWidth() * progress / (float) MAX, getHeight(), paint);
    }
}
