/*
 * Drives a title TextView and a WebProgressBarView from page events and turns JavaScript dialogs
 * into app dialogs. Progress below 80 is shown directly. At 80 or more the bar is animated to full
 * once, guarded by isProgressRunning, and fades out over one second when that animation completes.
 * Alerts whose message parses to a FaceEntitiy with a type are consumed as messages to the app
 * instead of being shown. Every other alert, confirm and prompt opens a MessageDialogs box whose
 * answer confirms or cancels the JavaScript result.
 */
package com.velratix.wit.view.x5webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.velratix.wit.TheApp;
import com.velratix.wit.activity.BaseYChatWebViewActivity;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.entity.FaceEntitiy;
import com.velratix.wit.mvp.websocket.viewutils.FaceEntityUtils;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.progress.WebProgressBarView;
import com.ljy.devring.e.e;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebViewChromeClient extends WebChromeClient {

    /**
     * Either view may be null; its callback then does nothing past super.
     */
    private TextView titleView;
    private WebProgressBarView progressBar;

    public WebViewChromeClient(TextView title, WebProgressBarView progressBar) {
        super();
        this.titleView = title;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView == null) {
            return;
        }
        e.b("网页标题："+title);
        // These two titles clear the static BaseYChatWebViewActivity.isBackAPP; other titles leave
        // it unchanged.
        if ("选择提醒的人".equals(title) || "客服转接".equals(title)) {
            BaseYChatWebViewActivity.isBackAPP = false;
        }
        titleView.setText(title, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar == null) {
            return;
        }
        if (view.getUrl() != null && view.getUrl().contains("#")) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        if (View.GONE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // For example, reports of 30 and 60 set the bar directly; the first report of 80 or more
        // starts one animated run to 1000, and later ones return until onProgressComplete clears
        // the flag.
        if (newProgress >= 80) {
            if (isProgressRunning) {
                return;
            }
            isProgressRunning = true;
            progressBar.setCurProgress(1000, new WebProgressBarView.ProgressListener() {
                @Override
                public void onProgressComplete() {
                    isProgressRunning = false;
                    // Fades only if the bar is still visible, since a fragment URL may already
                    // have hidden it.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        hideProgressBar(view.getContext());
                    }
                }
            });
        } else {
            progressBar.setNormalProgress(newProgress);
        }
    }

    /**
     * 带type的消息交给应用处理，其余弹出提示框
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Only messages containing type are parsed; one with a non-empty type is stored through
        // TheApp.PF.setInterface and cancelled without a dialog.
        if (message.contains("type")) {
            FaceEntitiy faceEntitiy = FaceEntityUtils.parseFaceEntity(message);
            if (faceEntitiy == null || TextUtils.isEmpty(faceEntitiy.getType())) {
                showJsDialog(view, url, message, result);
            } else {
                e.b("调用js方法获取返回值："+message);
                TheApp.PF.setInterface(message);
                result.cancel();
            }
        } else {
            showJsDialog(view, url, message, result);
        }
       // Returning true means the WebView shows no dialog of its own and waits for result.
       return true;
    }

    private void showJsDialog(WebView view, String url, String message, final JsResult result) {
        // The page stays waiting until the dialog confirms or cancels result.
        MessageDialogs.showMessage(view.getContext(), "温馨提示", message, new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Shown as a choice so the user's answer maps to confirm or cancel.
        MessageDialogs.showChoice(view.getContext(), "温馨提示", message, new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Answered like a confirm; result.confirm() passes no text back to the page.
        MessageDialogs.showChoice(view.getContext(), "温馨提示", message, new DialogCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                super.onConfirm(isConfirm);
                if (isConfirm) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
        return true;
    }

    /**
     * True from the start of the run to full until its completion callback, so repeated high
     * reports start only one run.
     */
    boolean isProgressRunning;

    /**
     * 隐藏进度条
     *
     */
    private void hideProgressBar(Context context) {
        AnimationSet gone = createFadeOutAnimation(context);
        gone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is hidden only after the one-second fade ends, so it stays laid out
                // during the fade.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressBar.startAnimation(gone);
    }

    /**
     * 渐隐动画
     * @return AnimationSet
     */
    private AnimationSet createFadeOutAnimation(Context context) {
        AnimationSet gone = new AnimationSet(context, null);
        // Opacity goes from full to none over 1000 ms.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        gone.addAnimation(fadeOut);
        return gone;
    }
}
