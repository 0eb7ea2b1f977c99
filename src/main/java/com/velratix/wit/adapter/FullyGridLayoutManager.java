/*
 * Makes a RecyclerView grid take the size of its content by measuring the items itself, adding one
 * item per span group along the scrolling direction. onMeasure stores the current
 * RecyclerView.State in the state field before its loop, because measureChild checks each position
 * against that field's item count. Each item is taken from the recycler, measured against its
 * layout params and this manager's padding, written with its margins into the shared measuredSizes
 * array, and recycled again. A dimension whose spec is EXACTLY keeps the parent's size; any other
 * mode uses the summed size.
 */
package com.velratix.wit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused for every item: index 0 holds the width plus left and right margins,
     * index 1 the height plus top and bottom margins. When measureChild returns without measuring,
     * the array still holds the previous item's values.
     */
    private int[] measuredSizes = new int[2];

    RecyclerView.State state = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        this.state = state;
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Only positions 0, span, 2*span and so on are added, so each row or column counts once.
        // For example, span 3 with 7 items adds positions 0, 3 and 6, which is three sizes. The
        // cross dimension comes from item 0 alone.
        for (int i = 0; i < count; i++) { // 遍历列表中的每个item
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    i, View.MeasureSpec.UNSPECIFIED), measuredSizes);
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + measuredSizes[0];  // 将每一行item的宽度加起来
                }
                if (i == 0) {
                    height = measuredSizes[1];     // 取第一行的高度
                }
            } else {
                if (i % span == 0) {
                    height = height + measuredSizes[1];     // 累加item高度
                }
                if (i == 0) {
                    width = measuredSizes[0];      // 取第一列宽度
                }
            }
        }
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);

    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        // Positions at or beyond the state's item count are skipped. Any exception is printed and
        // swallowed, so the loop goes on with the next item.
        if (position < state.getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    //根据children的layoutParams生成测量规则
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    //复制测量结果(含外边距)
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
