/*
 * Shows the splash screen, then hands off to MainWebViewActivity. It does nothing if the launch
 * only brought an existing task forward. On a rooted device it first shows a warning. It restores
 * any saved cookie, asks for privacy consent when that is pending, and then shows either the
 * welcome image or a stored advertisement during a countdown. Control runs initLayout →
 * showLaunchView → checkPrivacyAgreement → loadAdvertisement → startCountdown, and each dialog
 * step continues only from its confirm callback, so the countdown starts only after those dialogs
 * are answered. Timer expiry, the skip label and a tap on an active ad all lead to
 * openMainWebView, which finishes this activity.
 */
package com.velratix.wit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.bm.library.PhotoView;
import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.push.huawei.HuaweiPush;
import com.velratix.wit.mvp.push.huawei.common.callback.PushStatusListener;
import com.velratix.wit.util.ActivityNavigator;
import com.velratix.wit.util.DateUtils;
import com.velratix.wit.util.RomUtils;
import com.velratix.wit.util.RootUtils;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.ListStaticResourcesEntity;
import com.velratix.wit.view.dialog.MessageDialogs;
import com.velratix.wit.view.dialog.PrivacyDialog;
import com.ljy.devring.e.e;
import com.ljy.devring.image.support.h;

/**
 * 启动页
 */
public class LaunchActivity extends BaseNotEventBusRootActivity implements View.OnClickListener {

    /**
     * Kept so that onClick and onDestroy can cancel it. It stays null until startCountdown runs.
     */
    private LaunchCountdown countDownTimer;
    private PhotoView photoView;
    private TextView jumpTextView;

    private String clickUrl;
    /**
     * Countdown length in milliseconds when no advertisement applies. An active ad replaces it
     * with showSecond × 1000.
     */
    private long adDuration = 2000;
    /**
     * A one-second tick, so the skip label counts down in whole seconds.
     */
    private long tickInterval = 1000;

    @Override
    protected void initLayout() {
        super.initLayout();

        // The flag is set when the launch brought an existing task to the front. Finishing before
        // setContentView returns the user to that task without inflating or replaying the splash.
        boolean isAppRunning = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        if (isAppRunning) {
            finish();
            return;
        }

        setContentView(R.layout.activity_launch);

        // On a rooted device the splash continues only from the warning dialog's confirm callback.
        // Until then nothing below is bound.
        if (RootUtils.isRooted()) {
            MessageDialogs.showMessage(this, "温馨提示", "您目前在已ROOT环境下操作示例学堂APP，如仍然坚持要以ROOT过的终端操作示例学堂APP，自己承担风险和责任。", new DialogCallback() {
                @Override
                public void onConfirm(boolean flag) {
                    super.onConfirm(flag);
                    showLaunchView();
                }
            });
        } else {
            showLaunchView();
        }
    }

    /**
     * Connects to the push service only to log the returned status code. The status is not
     * otherwise acted on.
     */
    private void registerHuaweiPush(){
        HuaweiPush.connect(this, new PushStatusListener() {
            @Override
            public void onStatus(int status) {
                e.b("HMS connect end:" + status);
            }
        });
    }

    /**
     * Binds photoView and jumpTextView here, because loadAdvertisement and the countdown callbacks
     * use them later.
     */
    private void showLaunchView() {
        systemBarPresenter.setLaunchBarStyle();

        photoView = findViewById(R.id.photoView);
        photoView.setImageResource(R.mipmap.launch_welcome);
        photoView.setOnClickListener(this);
        jumpTextView = findViewById(R.id.jump_tv);
        jumpTextView.setOnClickListener(this);

        if(RomUtils.isHuawei()){
            registerHuaweiPush();
        }

        // The request cookie is read only so that its presence can be logged below.
        String cookie2 = CookieUtils.getRequestCookie();
        String storageCookie = CookieUtils.loadCookie();
        // A saved cookie is handed to refreshCookies for the API host. An empty one skips this
        // step.
        if (!TextUtils.isEmpty(storageCookie)) {
            CookieUtils.refreshCookies(this, UrlConfig.getApiHost(), storageCookie);
        }
        // 只记录cookie是否存在，不输出内容
        e.b("http获取cookie：" + !TextUtils.isEmpty(cookie2));
        e.b("PF保存cookie：storageCookie=" + !TextUtils.isEmpty(storageCookie));

        checkPrivacyAgreement();
    }

    private void checkPrivacyAgreement() {
        // While consent is pending, the location SDK is told the notice was shown. Agreeing clears
        // the pending flag. Declining records disagreement but leaves the flag set, so the next
        // check shows the dialog again. Either answer continues to loadAdvertisement.
        if (TheApp.PF.isPrivacyPending()) {
            AMapLocationClient.updatePrivacyShow(this, true, true);
            new PrivacyDialog().show(this, new DialogCallback() {
                @Override
                public void onConfirm(boolean isAgreement) {
                    super.onConfirm(isAgreement);
                    if (isAgreement) {
                        AMapLocationClient.updatePrivacyAgree(LaunchActivity.this, true);
                        TheApp.PF.setPrivacyPending(false);
                    } else {
                        AMapLocationClient.updatePrivacyAgree(LaunchActivity.this, false);
                    }
                    loadAdvertisement();
                }
            });
        } else {
            loadAdvertisement();
        }
    }

    private void loadAdvertisement() {
        String adString = TheApp.PF.getAdvertise();
        e.b("广告：" + adString);
        // An ad is considered only when one is stored and an account exists. Otherwise the stored
        // ad is cleared. Every branch, including a parse or date failure caught below, ends in
        // startCountdown.
        if (!TextUtils.isEmpty(adString) && !TextUtils.isEmpty(CookieUtils.getAccount())) {
            try {
                ListStaticResourcesEntity.AdBean ad = JSON.parseObject(adString, ListStaticResourcesEntity.AdBean.class);
                Long currentTime = System.currentTimeMillis();
                Long startTime = DateUtils.parseDate(ad.getStartTime()).getTime();
                Long endTime = DateUtils.parseDate(ad.getEndTime()).getTime();
                // The display window is inclusive at both ends: with start 10:00 and end 12:00, a
                // launch at exactly 12:00 still shows the ad.
                if (startTime <= currentTime && currentTime <= endTime) {
                    photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    h options = new h();
                    options.a(R.mipmap.launch_welcome);
                    options.b(R.mipmap.launch_welcome);
                    com.ljy.devring.a_2.f().a(UrlConfig.toFullUrl(ad.getImgUrl()), photoView, options);

                    // The skip label and clickUrl are set only for an active ad. On the plain
                    // splash the label stays as laid out and image taps return early.
                    jumpTextView.setVisibility(View.VISIBLE);
                    clickUrl = ad.getClickUrl();
                    // showSecond is in seconds, so a value of 3 gives a 3000 ms countdown instead
                    // of the 2000 ms default.
                    adDuration = ad.getShowSecond() * 1000;
                    startCountdown(adDuration, tickInterval);
                } else {
                    startCountdown(adDuration, tickInterval);
                }
            } catch (Exception ex) {
                e.d("广告解析异常：" + ex.getMessage());
                startCountdown(adDuration, tickInterval);
            }
        } else {
            TheApp.PF.setAdvertise("");
            startCountdown(adDuration, tickInterval);
        }
    }

    private void startCountdown(long millis, long countdownInterval) {
        // Each launch path reaches this once, so only one timer runs.
        countDownTimer = new LaunchCountdown(millis, countdownInterval);
        countDownTimer.start();
    }

    private void openMainWebView() {
        // Calling finish after startActivity removes the splash from the back stack.
        // overridePendingTransition is called after both, so base_slide_remain replaces the
        // default transition.
        Intent intent = new Intent(this, MainWebViewActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
    }

    private class LaunchCountdown extends CountDownTimer {

        public LaunchCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1990 ms remaining shows "跳过 1".
            jumpTextView.setText("跳过 " + millisUntilFinished / 1000);
            e.b("定时器：" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            openMainWebView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from starting the main screen again after this
        // activity has gone, for example after a skip tap.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An ad tap cancels the timer first so onFinish cannot open the main screen a second
            // time. AgreementActivity is started after the main screen with the full click URL
            // under "url", so it opens above the main screen.
            case R.id.photoView:
                if (TextUtils.isEmpty(clickUrl)) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                openMainWebView();

                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.toFullUrl(clickUrl));
                ActivityNavigator.startActivity(this, AgreementActivity.class, false, bundle);
                break;
            case R.id.jump_tv:
                // The timer is left running here; finish leads to onDestroy, which cancels it.
                openMainWebView();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as unhandled and the superclass handler is never called, so the
        // default key handling does not run on this screen.
        return false;
    }
}
