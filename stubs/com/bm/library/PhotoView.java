// Stand-in for com.bm.library.PhotoView (not served): an ImageView that a() lets the user zoom with two fingers.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private ScaleGestureDetector zoom;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns zooming on. */
    public void a() {
        zoom = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the whole view between 1x and 4x; the library zooms the drawable inside
                // the view and also pans it.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoom != null) {
            // measured where the view sits, so that its own scaling does not shrink the fingers' span
            MotionEvent inParent = MotionEvent.obtain(event);
            inParent.transform(getMatrix());
            zoom.onTouchEvent(inParent);
            inParent.recycle();
        }
        return super.onTouchEvent(event);
    }
}
