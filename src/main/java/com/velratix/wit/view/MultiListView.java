/*
 * Replaces the height spec it is given with an AT_MOST spec of a very large size, so the ListView
 * measures every row and reports their total height, and the ScrollView around it does the
 * scrolling.
 */
package com.velratix.wit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度量出全部行
 */
public class MultiListView extends ListView {

    public MultiListView(Context context) {
        super(context);
    }

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two leaves room for the two mode bits that MeasureSpec keeps at the
        // top of the int, so this is the largest size the spec can carry.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
