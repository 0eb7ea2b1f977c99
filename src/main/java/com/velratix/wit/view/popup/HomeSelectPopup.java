/*
 * Builds a one-item drop-down menu on the first show and reuses the same PopupWindow for every
 * later show. Tapping the item dismisses the popup and then starts ScanActivity. getPopup returns
 * null until show has been called once.
 */
package com.velratix.wit.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velratix.wit.R;
import com.velratix.wit.activity.ScanActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * The "+" menu of the message home page. Its one item the code names a screen for: scan.
 */
public class HomeSelectPopup {

    private final Activity activity;
    private PopupWindow popup;

    public HomeSelectPopup(Activity activity, WebView webView) {
        this.activity = activity;
    }

    public void show(android.view.View anchor) {
        // Built only once; later calls skip this block and only anchor the cached window again.
        if (popup == null) {
            LinearLayout menu = new LinearLayout(activity);
            menu.setOrientation(LinearLayout.VERTICAL);
            TextView scan = new TextView(activity);
            scan.setText(R.string.chain_scan);
            scan.setTextColor(ContextCompat.getColor(activity, R.color.base_text));
            scan.setTextSize(16);
            // Twelve dp converted to pixels by screen density; the horizontal padding is twice
            // that, so 3.0 density gives 36 px top and bottom and 72 px left and right.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            scan.setPadding(pad * 2, pad, pad * 2, pad);
            scan.setOnClickListener(v -> {
                popup.dismiss();
                activity.startActivity(new Intent(activity, ScanActivity.class));
            });
            menu.addView(scan);
            // Focusable true makes the window take key input; together with outside-touchable and
            // a background drawable, a touch outside the menu dismisses it.
            popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.base_white)));
            popup.setOutsideTouchable(true);
        }
        // Drops below the anchor, aligned to the anchor's end edge, with no offset.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public PopupWindow getPopup() {
        return popup;
    }
}
