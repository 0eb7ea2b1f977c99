/*
 * Wraps both touch entry points of ViewPager so that an IllegalArgumentException from the
 * superclass is caught. The event is then reported as neither handled nor intercepted, and the
 * gesture goes on without the pager.
 */
package com.velratix.wit.view.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放缩放图片的 ViewPager：多指缩放时 ViewPager 会抛 IllegalArgumentException（pointerIndex out of range），吞掉
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
