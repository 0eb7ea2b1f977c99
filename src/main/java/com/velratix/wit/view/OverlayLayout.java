/*
 * A FrameLayout whose dismiss only sets it GONE; the view stays in the layout and shows again once
 * it is made visible.
 */
package com.velratix.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An in-activity panel over the page; Back closes it first.
 */
public class OverlayLayout extends FrameLayout {

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
