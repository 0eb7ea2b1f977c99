/*
 * Exercises the start-up path and the main WebView screen under Robolectric. LaunchActivity's
 * privacy dialog and countdown lead to MainWebViewActivity, with a stored or served ad shown on
 * the way. The main screen's toolbar, title, alerts, certificate errors and back key react to the
 * WebView's clients. Tests set the app's state in TheApp.PF before each activity is built, and
 * advance time with the main looper's idleFor, so delays such as the two-second countdown run
 * without real waiting. Bridge calls made from another thread are checked to take effect only
 * after the main looper runs.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.view.x5webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The start as the launcher runs it (privacy consent, countdown, main screen loading the start
 * page) and the main screen's toolbar and back handling.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BridgeTestBase {

    /**
     * Sets privacy as pending and the stored ad as empty so the launcher shows the consent dialog
     * and a plain countdown. It then accepts, lets two seconds pass until the countdown starts the
     * main screen, and builds that screen from the started intent.
     */
    private static MainWebViewActivity launchToMain() {
        TheApp.PF.setPrivacyPending(true);
        TheApp.PF.setAdvertise("");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting clears the pending flag, which is checked once the looper has run.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TheApp.PF.isPrivacyPending());

        // Two seconds of simulated time is enough for the plain countdown to start the main screen
        // and finish the launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent toMain = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        return Robolectric.buildActivity(MainWebViewActivity.class, toMain).setup().get();
    }

    /** The page started loading: the WebView's client tells the activity. */
    private void pageStarted(String url) {
        // Calls the client's onPageStarted directly, as the WebView would at the start of a load;
        // no page is actually fetched.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), url, null);
    }

    @Test
    public void launchCountsDownToMainWhichLoadsTheStartPage() {
        main = launchToMain();
        X5WebView web = main.findViewById(R.id.web_view);
        // The start page is the index on the API host.
        assertEquals(UrlConfig.toApiUrl("/one/index.do"), web.getUrl());
        // The same activity object is registered under both names, android and appNews, so page
        // calls through either one reach the main screen.
        assertSame(main, shadowOf(web()).getJavascriptInterface("android"));
        assertSame(main, shadowOf(web()).getJavascriptInterface("appNews"));
    }

    @Test
    public void storedAdIsShownInItsWindowAndATapOpensItOverMain() {
        TheApp.PF.setPrivacyPending(false);
        // With privacy already accepted no dialog appears, and the launcher goes straight to the
        // ad or the countdown.
        TheApp.PF.setAccountId("9001");
        // a stored ad that does not parse: the plain countdown still runs to the main screen
        TheApp.PF.setAdvertise("{\"startTime\":");
        LaunchActivity plain = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainWebViewActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // A valid ad whose time window covers the present, with a relative image path, a relative
        // click path and a five-second show time.
        TheApp.PF.setAdvertise("{\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2099-12-31 23:59:59\","
                + "\"imgUrl\":\"/uimages/ad.png\",\"clickUrl\":\"/one/ad.do\",\"showSecond\":5}");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView skip = launch.findViewById(R.id.jump_tv);
        // With an ad, the skip label is shown.
        assertEquals(View.VISIBLE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(skip.getText().toString().startsWith("跳过 "));
        // After two seconds the five-second ad is still counting down, so nothing has been started
        // yet.
        assertEquals(null, shadowOf(launch).getNextStartedActivity());

        // the ad page opens on top of the main screen (started screens come back latest first)
        launch.findViewById(R.id.photoView).performClick();
        Intent ad = shadowOf(launch).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), ad.getComponent().getClassName());
        // The click path is made into a full URL for the ad page.
        assertEquals(UrlConfig.toFullUrl("/one/ad.do"), ad.getStringExtra("url"));
        assertEquals(MainWebViewActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // the ad page shows the link; when it leads to the login page it is simply loaded
        TheApp.PF.setCookie("geli-session=s1;");
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, ad).setup().get();
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.webview)).getView();
        assertEquals(UrlConfig.toFullUrl("/one/ad.do"), shadowOf(web).getLastLoadedUrl());
        // false means the WebView loads the login URL itself instead of the app taking over the
        // navigation.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlConfig.toApiUrl("/login.do")));
    }

    @Test
    public void mainToolbarFollowsThePage() throws Exception {
        open();
        View toolbar = main.findViewById(R.id.addLL);
        View addressBook = main.findViewById(R.id.img_address_book);

        // The messages index shows both the toolbar and the address book button.
        pageStarted(UrlConfig.toApiUrl("/appmessages/index.jsp"));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, addressBook.getVisibility());

        // The address list keeps the toolbar but hides the address book button, since the user is
        // already on that list.
        pageStarted(UrlConfig.toApiUrl("/appmessages/friend/addresslist.jsp"));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.GONE, addressBook.getVisibility());

        // a route change inside a single-page app, reported by the page: handled on the main thread
        onBridgeThread(() -> main.onLoadingFinished(UrlConfig.toApiUrl("/one/yphotoalbum/list.do")));
        // Still visible right after the call, because the change is only posted to the main
        // thread.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the album route hides the toolbar.
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void pageTitleAndAlertsReachTheAppAndAStateAlertIsKeptSilently() {
        open();
        X5WebView web = main.findViewById(R.id.web_view);
        com.tencent.smtt.sdk.WebChromeClient chrome = web.getWebChromeClient();
        // The page title becomes the screen's title.
        chrome.onReceivedTitle(web, "班级圈");
        assertEquals("班级圈", ((TextView) main.findViewById(R.id.titleTv)).getText().toString());

        StringBuilder answers = new StringBuilder();
        JsResult result = new JsResult() {
            public void cancel() { answers.append("cancel "); }
            public void confirm() { answers.append("confirm "); }
        };
        // the page's answer to alert(globalFn.gainHref()): which screen it shows, kept without a dialog
        String state = "{\"type\":\"inform\",\"session_id\":\"3\"}";
        // Cleared so the null check below only sees dialogs shown by this alert.
        ShadowDialog.reset();
        chrome.onJsAlert(web, "", state, result);
        // The JSON state is stored in TheApp.PF as the interface value.
        assertEquals(state, TheApp.PF.getInterface());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // any other alert is an app dialog; its OK answers the page
        chrome.onJsAlert(web, "", "已保存", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The state alert was answered with cancel at once, and the dialog's OK then answered the
        // second alert with confirm.
        assertEquals("cancel confirm ", answers.toString());
    }

    @Test
    public void backClosesTheOverlayThenReturnsToTheFirstVisitThenStays() throws Exception {
        // A static on the base activity, set before the screen opens; being static, it also
        // carries over to later tests in the same process.
        BaseYChatWebViewActivity.isBackAPP = true;
        open();
        ShadowWebView page = shadowOf(web());
        X5WebView web = main.findViewById(R.id.web_view);
        String index = UrlConfig.toApiUrl("/one/index.do");
        String chat = UrlConfig.toApiUrl("/appmessages/personalchat.jsp");
        // History: index, chat, chat detail, then the chat again, so the chat appears twice.
        page.pushEntryToHistory(index);
        page.pushEntryToHistory(chat + "?informId=1");
        page.pushEntryToHistory(UrlConfig.toApiUrl("/appmessages/personalchatdetail.jsp"));
        page.pushEntryToHistory(chat + "?informId=1&from=detail");

        View overlay = main.findViewById(R.id.overlayLayout);
        overlay.setVisibility(View.VISIBLE);
        // The first back only closes the visible overlay; the WebView stays on the current page.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(chat + "?informId=1&from=detail", web.getUrl());

        // the chat was visited before: back goes to the page before its first visit
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back skips both chat entries and the detail between them, and lands on index, the entry
        // before the chat's first visit.
        assertEquals(index, web.getUrl());
        // Lets the delayed work from that back step run before the next part of the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the page's own back button: the WebView steps back on the main thread
        String album = UrlConfig.toApiUrl("/one/yphotoalbum/list.do");
        page.pushEntryToHistory(album);
        onBridgeThread(main::back);
        // Not yet stepped back: the bridge call only posts the step.
        assertEquals(album, web.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, web.getUrl());

        // nothing to go back to: the app goes to the background instead of closing
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backFromAnOutsidePageVisitedBeforeReturnsToThePageBeforeItsFirstVisit() throws Exception {
        BaseYChatWebViewActivity.isBackAPP = true;
        open();
        ShadowWebView page = shadowOf(web());
        X5WebView web = main.findViewById(R.id.web_view);
        String index = UrlConfig.toApiUrl("/one/index.do");
        // a payment page of another site that was handed the app's page as its return address
        String cashier = "https://m.pay.cn/?back=" + index;
        String order = UrlConfig.toApiUrl("/intfapp/pay/order.do?id=7");
        page.pushEntryToHistory(index);
        page.pushEntryToHistory(order);
        page.pushEntryToHistory(cashier);
        page.pushEntryToHistory(UrlConfig.toApiUrl("/intfapp/pay/showresultapp.do"));
        // History: index, order, cashier, result, then the cashier again.
        page.pushEntryToHistory(cashier);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from the repeated cashier lands on order, the entry before the cashier's first
        // visit.
        assertEquals(order, web.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void certificateErrorOnALoadedPageCancelsTheLoad() {
        open();
        X5WebView web = main.findViewById(R.id.web_view);
        StringBuilder answers = new StringBuilder();
        // A null SslError is passed; on a page that is already loaded, the handler is told to
        // cancel and proceed is not called.
        web.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            public void proceed() { answers.append("proceed "); }
            public void cancel() { answers.append("cancel "); }
        }, null);
        assertEquals("cancel ", answers.toString());
    }

    @Test
    public void adScreenShowsTheServersAdASecondAfterItLoadsWithoutHoldingTheMainThread() throws Exception {
        // The test server serves an ad whose window covers the present, with a five-second show
        // time.
        server.setAd("2000-01-01 00:00:00", "2999-12-31 23:59:59", "/uimages/ad.png", "/one/ad.do", 5);
        TheApp.PF.setPrivacyPending(false);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        X5WebView adView = ad.findViewById(R.id.web_view);
        WebView web = (WebView) adView.getView();
        // The ad is fetched off the main thread, and waitFor polls until HTML has been loaded into
        // the view.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/uimages/ad.png"));
        // The HTML is loaded but the view is still hidden.
        assertEquals(View.GONE, adView.getVisibility());
        // One second of looper time later it becomes visible, because the delay is a posted task
        // and not a blocking wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, adView.getVisibility());

        // Nine more seconds outlast the five-second show, after which the main screen starts and
        // the ad screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(MainWebViewActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
