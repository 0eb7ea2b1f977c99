/*
 * Every public method ends in onMain, which builds and shows the dialog at once on the main thread
 * or posts that work to the main looper. The standard dialogs answer onConfirm(true) from the
 * positive button and onConfirm(false) from the negative button or a cancel. Button clicks dismiss
 * rather than cancel, so the cancel listener never adds a second answer. showPictureDialog also
 * sets the app logo as the content view.
 */
package com.velratix.wit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.velratix.wit.R;
import com.velratix.wit.callback.DialogCallback;

/**
 * The app's dialogs. Every way of closing one answers the callback once; callers on other threads
 * are posted to the main thread.
 */
public class MessageDialogs {

    public static void showMessage(Context context, String title, String msg, DialogCallback callback) {
        // With no negative button, Back or a touch outside still cancels and answers false.
        show(context, title, msg, "确定", null, callback, false);
    }

    public static void showChoice(Context context, String title, String msg, DialogCallback callback) {
        show(context, title, msg, "确定", "取消", callback, false);
    }

    /**
     * @return the dialog when called on the main thread, else null (it is shown later)
     */
    public static Dialog showConfirm(Context context, String msg, DialogCallback callback) {
        return show(context, null, msg, "确定", "取消", callback, false);
    }

    public static void showCustomChoice(Context context, String title, String msg, String okText, String cancelText, DialogCallback callback) {
        show(context, title, msg, okText, cancelText, callback, false);
    }

    public static void showPictureDialog(Context context, String title, String msg, String okText, String cancelText, DialogCallback callback) {
        show(context, title, msg, okText, cancelText, callback, true);
    }

    /**
     * A pick answers onMessage(index), closing answers onConfirm(false).
     */
    public static void showListChoice(Context context, String title, String[] items, DialogCallback callback) {
        // The callback is called directly here rather than through answer, so it must not be null.
        // Picking a row dismisses without cancelling, so only onMessage fires, with the index as
        // text; for example, the third row gives "2".
        onMain(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setItems(items, (d, which) -> callback.onMessage(String.valueOf(which)))
                    .setOnCancelListener(d -> callback.onConfirm(false));
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            return builder.show();
        });
    }

    private static Dialog show(Context context, String title, String msg, String okText, String cancelText,
                               DialogCallback callback, boolean picture) {
        return onMain(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(okText, (d, w) -> answer(callback, true))
                    .setOnCancelListener(d -> answer(callback, false));
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, (d, w) -> answer(callback, false));
            }
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (picture) {
                ImageView image = new ImageView(context);
                image.setImageResource(R.mipmap.logo);
                builder.setView(image);
            }
            return builder.show();
        });
    }

    /**
     * A null callback turns every answer into a no-op, so the standard dialogs can be shown
     * without one.
     */
    private static void answer(DialogCallback callback, boolean confirm) {
        if (callback != null) {
            callback.onConfirm(confirm);
        }
    }

    private interface DialogMaker {
        Dialog make();
    }

    /**
     * Compares the current thread's looper with the main looper. Off the main thread it posts
     * through a new Handler, and the Dialog that make later returns is discarded.
     */
    private static Dialog onMain(DialogMaker maker) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return maker.make();
        }
        new Handler(Looper.getMainLooper()).post(maker::make);
        return null;
    }
}
