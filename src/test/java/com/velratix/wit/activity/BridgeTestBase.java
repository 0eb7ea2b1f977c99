/*
 * Gives the main-screen tests a shared harness. Each test opens MainWebViewActivity through a
 * Robolectric controller and reads back what the embedded WebView loaded, the latest dialog,
 * started activities and logs through Robolectric shadows. Page calls are replayed in two steps:
 * onBridgeThread runs a call on a fresh thread and blocks for its result, then fromPage idles the
 * main looper so whatever that call posted runs before the test asserts. Storage is lined up
 * before each test and the activity is torn down after it. open() must come before web(),
 * lastUrl() or started(), because main stays null until then.
 */
package com.velratix.wit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.ServerTestBase;
import com.velratix.wit.view.x5webview.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The main screen against the stand-in server, driven as its page drives it: bridge calls arrive
 * on another thread (the WebView's JavaBridge thread), then the main looper runs what they posted.
 */
public abstract class BridgeTestBase extends ServerTestBase {

    /**
     * Set only by open(). closeMain checks it for null, so a test that never opened the screen
     * skips the teardown.
     */
    protected ActivityController<MainWebViewActivity> controller;
    protected MainWebViewActivity main;

    /**
     * UrlConfig keeps the external storage folder of the run's first test and FileProvider the
     * roots it first saw: both are lined up with this test's storage.
     */
    @Before
    public void lineUpStorage() throws Exception {
        storageAsUrlConfigSaysIt();
    }

    static void storageAsUrlConfigSaysIt() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(UrlConfig.externalRootDir));
        // Reflection reaches FileProvider's private static cache of path roots. Clearing it makes
        // the next URI lookup rebuild those roots from the storage directory set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected MainWebViewActivity open() {
        // setup() drives the activity through create, start and resume until it is visible, so
        // open() returns a screen that is already showing.
        controller = Robolectric.buildActivity(MainWebViewActivity.class).setup();
        return main = controller.get();
    }

    /** The system WebView inside the X5 one: Robolectric's shadow records what is loaded into it. */
    protected WebView web() {
        return (WebView) ((X5WebView) main.findViewById(R.id.web_view)).getView();
    }

    protected String lastUrl() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    /** A call the page makes on window.android: it runs on the WebView's bridge thread. */
    protected static <T> T onBridgeThread(Callable<T> call) throws Exception {
        // FutureTask lets the test thread block on get() and receive either the call's value or
        // its exception, wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        // The new thread has no Looper of its own, so anything the call hands to the main looper
        // stays queued until the test idles it.
        new Thread(task, "JavaBridge").start();
        return task.get();
    }

    protected static void onBridgeThread(Runnable call) throws Exception {
        // Executors.callable wraps the Runnable so it returns null, and both forms share the same
        // thread-hopping path.
        onBridgeThread(Executors.callable(call));
    }

    /** The page's call, then what it posted to the main looper. */
    protected static <T> T fromPage(Callable<T> call) throws Exception {
        T result = onBridgeThread(call);
        // idle() runs only tasks that are due now. Delayed tasks, such as timers, need idleFor
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    protected static void fromPage(Runnable call) throws Exception {
        fromPage(Executors.callable(call));
    }

    /** Answers the dialog on screen with its OK (true) or cancel (false) button. */
    protected static AlertDialog answer(boolean ok) {
        // If no dialog was shown, getLatestDialog gives null and the next line throws. A dialog
        // that is not an androidx AlertDialog fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling after the click lets the button's listener, and whatever it posted, run before
        // the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A phone app, as the package manager lists it (signed, but not by its maker). */
    protected void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every package installed here carries the same fixed signature bytes, whatever its name.
        info.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to the app's entry activity, as the WeChat SDK checks it. */
    protected Intent fromWechat(Class<?> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The extras hold the response's own fields, written by toBundle, plus the token, sender
        // package and checksum entries that the entry activity reads.
        return new Intent(app, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
    }

    /** Whether the app logged a message that starts so and holds each part. */
    protected static boolean logged(String start, String... parts) {
        // A log line matches only if its message starts with start and contains every part. With
        // no parts, allMatch over an empty stream is true, so the prefix alone decides.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start)
                && Arrays.stream(parts).allMatch(l.msg::contains));
    }

    protected Intent started() {
        // getNextStartedActivity removes the intent it returns. A second call yields the following
        // one, or null once none are left.
        return shadowOf(main).getNextStartedActivity();
    }

    @After
    public void closeMain() {
        if (controller != null) {
            // Pause, stop and destroy run in lifecycle order, so the activity's teardown code runs
            // before the next test opens a new one.
            controller.pause().stop().destroy();
        }
    }
}
