/*
 * Each show builds a new full-width sheet of three text rows at the bottom of the anchor's window
 * and replaces the stored popupWindow. The first two rows go through choose, which dismisses the
 * sheet before reporting the choice to the callback. The third row only dismisses, so the callback
 * is never called for it.
 */
package com.velratix.wit.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velratix.wit.callback.DialogCallback;

/**
 * 底部选择：拍摄 -> onConfirm(true)，从相册选择 -> onConfirm(false)，取消不回调
 */
public class ShootSelectPopup {

    private final Activity activity;
    /**
     * The most recent sheet; the row listeners read it when tapped, and it is always assigned in
     * show before any row can be tapped.
     */
    private PopupWindow popupWindow;

    public ShootSelectPopup(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, DialogCallback callback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item("拍摄", v -> choose(callback, true)));
        content.addView(item("从相册选择", v -> choose(callback, false)));
        content.addView(item("取消", v -> popupWindow.dismiss()));
        // Focusable, so back presses go to the sheet, and MATCH_PARENT makes it span the screen
        // width.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Vertical padding is in raw pixels, so the row height varies with screen density.
        view.setPadding(0, 36, 0, 36);
        view.setOnClickListener(listener);
        return view;
    }

    private void choose(DialogCallback callback, boolean camera) {
        popupWindow.dismiss();
        // The popup is already dismissed when the callback runs, so the callback may open another
        // screen or popup.
        callback.onConfirm(camera);
    }
}
