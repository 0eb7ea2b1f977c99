/*
 * Splash screen that shows a script-based ad and then hands over to MainWebViewActivity.
 * initLayout may warn on a rooted device. initSession then builds the presenter, refreshes stored
 * cookies and runs the privacy check, whose callback finally calls requestAd. The presenter
 * answers through onGetAdShowViewSucceed or onGetAdShowError. With no usable ad the activity moves
 * on at once; otherwise it loads the script, and a countdown timer decides when goToMain runs,
 * which finishes this activity.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.AdEntity;
import com.velratix.wit.mvp.startpage.StartPageApi;
import com.velratix.wit.mvp.adpresenter.AdShowPresenter;
import com.velratix.wit.mvp.adview.AdShowView;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.push.huawei.HuaweiPush;
import com.velratix.wit.mvp.push.huawei.common.callback.PushStatusListener;
import com.velratix.wit.util.RomUtils;
import com.velratix.wit.util.RootUtils;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.dialog.PrivacyDialog;
import com.ljy.devring.e.e;

import java.util.HashMap;

// 开屏广告页面
public class AdActivity extends BaseWebViewActivity implements AdShowView {
    private AdShowPresenter presenter;
    /**
     * The ad stays for 10000 ms before the timer's onFinish moves on; with the 1000 ms interval
     * below, the ticks in between do nothing.
     */
    private long adDurationMs = 10000;
    // 倒计时的时间间隔
    private long tickIntervalMs = 1000;
    /**
     * Held so onDestroy can cancel it; otherwise onFinish could start the main screen after this
     * activity is gone.
     */
    private AdCountDownTimer countDownTimer;

    @Override
    protected void initLayout() {
        super.initLayout();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //Activity was brought to front and not created,
            //Thus finishing this will get us to the last viewed activity
            finish();
            // Returning skips the layout and session setup for an instance that is already
            // finishing.
            return;
        }

        systemBarPresenter.setFullScreen();
        setContentView(R.layout.activity_ad);
        if (RootUtils.isRooted()){
            // The dialog's boolean is ignored, so initSession runs after either button; the return
            // below keeps it from also running immediately.
            MessageDialogs.showMessage(this, "温馨提示", "您目前在已ROOT环境下操作示例APP，如仍然坚持要以ROOT过的终端操作示例APP，自己承担风险和责任。", new DialogCallback() {
                @Override
                public void onConfirm( boolean confirm) {
                    super.onConfirm(confirm);
                    initSession();
                }
            });
            return;
        }
        initSession();
    }

    private void initSession() {
        // The presenter must exist before checkPrivacyPolicy reaches requestAd, which uses it
        // without a null check.
        presenter = new AdShowPresenter(this, this, new StartPageApi());

        if (RomUtils.isHuawei()) {
            //华为推送添加
            connectHuaweiPush();
        }

        // Read before the stored cookie is pushed back, so this value reflects the state before
        // the refresh.
        String cookie = CookieUtils.getRequestCookie();
        //重新加载cookie
        String storageCookie = CookieUtils.loadCookie();
        if (!TextUtils.isEmpty(storageCookie)) {
            CookieUtils.refreshCookies(this, UrlConfig.getApiHost(), storageCookie);
        }
        e.b("http获取cookie：" + !TextUtils.isEmpty(cookie));
        e.b("PF保存cookie：storageCookie=" + !TextUtils.isEmpty(storageCookie));

        //同意隐私协议
        checkPrivacyPolicy();
    }

    private void checkPrivacyPolicy() {
        if (TheApp.PF.isPrivacyPending()){
            PrivacyDialog privacyDialog = new PrivacyDialog();
            privacyDialog.show(this, new DialogCallback() {
                @Override
                public void onConfirm(boolean confirm) {
                    super.onConfirm(confirm);
                    if (confirm){
                        // The pending flag is cleared only on agreement, so a declined dialog
                        // appears again on the next launch, but the ad is requested either way.
                        TheApp.PF.setPrivacyPending(false);
                    }
                    //获取开屏广告等数据
                    requestAd();
                }
            });
            return;
        }
        //获取开屏广告等数据
        requestAd();
    }

    private void connectHuaweiPush() {
        HuaweiPush.connect(this, new PushStatusListener() {
            @Override
            public void onStatus(int rtnCode) {
                e.b("HMS connect end:" + rtnCode);
            }
        });
    }

    @Override
    public void onGetAdShowViewSucceed(AdEntity ad) {
        e.b("获取开屏广告成功---：" + JSON.toJSONString(ad));
        if (ad != null) {
            // An empty default ad goes straight to the main screen; any other value is wrapped and
            // run as script.
            if (!"".equals(ad.getDefaultAd())){
                loadDefaultAd(ad.getDefaultAd());
            } else {
                //go MainView
                goToMain();
            }
        } else {
            //go MainView
            goToMain();
        }
    }

    private void loadDefaultAd(String defaultAd) {
        String data = "<script type=\"text/javascript\"> " + defaultAd + "</script>";
        // The API host is passed as base URL, so the script runs with that origin and relative
        // addresses resolve against it.
        webView.loadDataWithBaseURL(UrlConfig.getApiHost(), data, "text/html", "utf-8", null);
        startCountDown(adDurationMs, tickIntervalMs);
        View adView = webView;
        // The web view becomes visible one second after loading starts, while the ten-second timer
        // is already running.
        adView.postDelayed(() -> adView.setVisibility(View.VISIBLE), 1000);
    }

    @Override
    public void onGetAdShowError() {
        e.b("获取开屏广告失败---：");
        //go MainView
        goToMain();
    }

    public void onGetAdAppidViewSucceed(HashMap appid) {

    }

    public void onGetAdAppidError() {

    }

    private void startCountDown(long millisInFuture, long tickInterval) {
        countDownTimer = new AdCountDownTimer(millisInFuture, tickInterval);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only onFinish acts; ticks are ignored, so the ad ends exactly when the duration runs out.
     */
    private class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //go MainView
            goToMain();
        }
    }

    private void goToMain(){
        Intent intent = new Intent(this, MainWebViewActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainWebViewActivity in the task and removes
        // the activities above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the switch uses base_slide_remain for both the
        // entering and the leaving screen.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
    }

    private void requestAd() {
        presenter.loadAd();
    }

}
