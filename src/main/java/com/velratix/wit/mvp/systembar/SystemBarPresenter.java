/*
 * Sets the status bar for each kind of screen: the app colour, transparent behind the splash,
 * hidden, or black. Every call acts on the window of the activity given at construction.
 */
package com.velratix.wit.mvp.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velratix.wit.R;

/**
 * Status bar styles of the screens.
 */
public class SystemBarPresenter {

    /**
     * The activity whose window each style call changes.
     */
    private final Activity activity;

    public SystemBarPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The default for every screen: the status bar in the app colour.
     */
    public void init() {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.base_primary_dark));
    }

    /**
     * The splash screen draws under a transparent status bar.
     */
    public void setLaunchBarStyle() {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps the
        // insets fixed; the transparent colour then shows that content through the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Hides the status bar.
     */
    public void setFullScreen() {
        // The flag is only added, never cleared here, so the bar stays hidden until other code
        // removes it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Full screen for the camera.
     */
    public void initSystemBar() {
        // Delegates to setFullScreen, so the camera screen and the full-screen style behave the
        // same.
        setFullScreen();
    }

    /**
     * A dark status bar for the video screens.
     */
    public void setVideoBarStyle() {
        activity.getWindow().setStatusBarColor(Color.BLACK);
    }

    /**
     * The media screens: a black status bar.
     */
    public void applyStatusBarStyle() {
        // Delegates to setVideoBarStyle, so the media screens and the video screens share one
        // style.
        setVideoBarStyle();
    }
}
