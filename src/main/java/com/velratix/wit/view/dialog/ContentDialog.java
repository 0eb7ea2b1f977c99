/*
 * Builder keeps a context and a content view, and create wraps that view in an androidx
 * AlertDialog. The dialog comes back unshown, so the caller must call show.
 */
package com.velratix.wit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog shell around a custom view.
 */
public class ContentDialog {

    public static class Builder {
        private final Context context;
        private View content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Dialog create() {
            return new AlertDialog.Builder(context).setView(content).create();
        }
    }
}
