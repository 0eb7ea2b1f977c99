/*
 * Creates the PopupWindow focusable, which is what lets it take key events such as back; show
 * forwards unchanged to showAtLocation with the same gravity and offsets.
 */
package com.velratix.wit.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 按返回键即关闭的弹出窗（可获得焦点的 PopupWindow 自己处理返回键）
 */
public class BackDismissPopup extends PopupWindow {

    public BackDismissPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }
}
