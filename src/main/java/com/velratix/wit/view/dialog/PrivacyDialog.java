/*
 * Shows the privacy-policy consent as a two-button choice through MessageDialogs.showCustomChoice;
 * the title, text and both button labels are read from string resources on every call, and the
 * callback is passed straight through.
 */
package com.velratix.wit.view.dialog;

import android.app.Activity;

import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;

/**
 * The privacy-policy consent dialog: onConfirm(true) when agreed, onConfirm(false) otherwise.
 */
public class PrivacyDialog {

    public void show(Activity activity, DialogCallback callback) {
        MessageDialogs.showCustomChoice(activity, activity.getString(R.string.privacy_title),
                activity.getString(R.string.privacy_content), activity.getString(R.string.privacy_agree),
                activity.getString(R.string.privacy_refuse), callback);
    }
}
