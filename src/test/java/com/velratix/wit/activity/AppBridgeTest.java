/*
 * Tests run against the main web activity using the BridgeTestBase helpers open, fromPage,
 * waitFor, answer, started, lastUrl and logged, with a server whose apk, patch and users each test
 * sets up. Each test drives the app either from the page or from outside, through WeChat, Tinker
 * or a tapped notification. It then checks what the app starts, shows, loads, logs or broadcasts.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.notification.NotificationHelper;
import com.velratix.wit.service.TinkerResultService;
import com.velratix.wit.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The app around the page: its version and updates, payments, the launcher badge, and a tapped
 * message notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest extends BridgeTestBase {

    @Test
    public void versionIsToldToThePageWhichAsksForUpdatesAndANewerOneIsOfferedOrTheAppCloses() throws Exception {
        // The server reports version 1, 1.0, the same version the page is told, so the first
        // update check ends in the up-to-date toast.
        server.setApk(1, "1.0", new byte[16]);
        try {
            open();
            assertEquals("1.0", fromPage(main::getAppVerName));
            assertEquals("1", fromPage(main::getAppVerCode));
            fromPage(main::updateAppVersion);
            waitFor(() -> "已最新版本".equals(ShadowToast.getTextOfLatestToast()));

            // Raising the server to version 999 makes the next check find a newer build and offer
            // it in a dialog with the new version name.
            server.setApk(999, "9.9.9", new byte[16]);
            fromPage(main::updateAppVersion);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本9.9.9, 请下载更新。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            answer(false);
            // Declining the offer finishes main.
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally, so later tests start from version 1 even when an assertion
            // above fails.
            server.setApk(1, "1.0", new byte[16]);
        }
    }

    @Test
    public void upToDateAtStartFetchesThePatchForTinkerWhoseResultReachesMain() throws Exception {
        // With the app up to date, startup goes on to fetch the patch, and the three bytes must
        // arrive unchanged at this path.
        server.setApk(1, "1.0", new byte[16]);
        byte[] patch = {7, 8, 9};
        server.setPatch(patch);
        File saved = new File(UrlConfig.getRootDir() + "/static/app/patch/patch_signed_7zip.apk");
        open();
        waitFor(() -> saved.length() == patch.length);
        assertArrayEquals(patch, Files.readAllBytes(saved.toPath()));

        // Tinker hands its result to the app's result service, which the system runs
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent result = shadowOf(app).getNextStartedService();
        assertEquals(TinkerResultService.class.getName(), result.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds the service with
        // the captured intent and runs handleIntent directly.
        Robolectric.buildIntentService(TinkerResultService.class, result).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Both lines are expected: the result names the saved patch file, and it reports isSuccess
        // false for these three bytes.
        assertTrue(logged("补丁修复成功:", "\"rawPatchFilePath\":\"" + saved.getPath() + "\""));
        assertTrue(logged("isSuccess：false"));
    }


    @Test
    public void wechatPayResultReopensMainAndAWebPaymentReturnsToTheResultPage() throws Exception {
        open();
        // Only prepayId is set; a PayResp's type is the pay command, so WXPayEntryActivity
        // forwards it.
        PayResp resp = new PayResp();
        resp.prepayId = "wx-prepay-1";
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(WXPayEntryActivity.class, resp)).setup();
        // The pay event makes the app start main again, and the intent carries type
        // MainWebViewActivity.
        Intent reopen = started();
        assertEquals(MainWebViewActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("MainWebViewActivity", reopen.getStringExtra("type"));

        // a page hands its payment to the WeChat app; back in the app, the result page is shown
        String pay = "weixin://wap/pay?prepayid=wx-prepay-2";
        // Returning true means the WebView does not load the weixin URL itself; the URL leaves the
        // app as a started intent instead.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), pay));
        assertEquals(Uri.parse(pay), started().getData());
        // A pause and resume play the part of returning from WeChat, and on that resume the pay
        // result page is loaded.
        controller.pause().resume();
        assertEquals(UrlConfig.toApiUrl("/intfapp/pay/showresultapp.do"), lastUrl());
        web().loadUrl(UrlConfig.toApiUrl("/one/index.do"));
        // Once the page has moved on, a later resume keeps the current URL, so the result page
        // appears only on the first return after a payment.
        controller.pause().resume();
        assertEquals(UrlConfig.toApiUrl("/one/index.do"), lastUrl());

        // WeChat's web checkout: it is loaded with the referer the page names, else with the page itself
        String checkout = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx-prepay-3&package=7";
        String referer = UrlConfig.toApiUrl("/intfapp/pay/order.do");
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), checkout));
        // Loaded in the WebView itself; with no referer parameter, the page currently shown
        // becomes the Referer header.
        assertEquals(checkout, lastUrl());
        assertEquals(UrlConfig.toApiUrl("/one/index.do"), shadowOf(web()).getLastAdditionalHttpHeaders().get("Referer"));
        // With a referer parameter, the URL it names becomes the Referer header instead.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), checkout + "&referer=" + referer));
        assertEquals(referer, shadowOf(web()).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /**
     * Collects the badge_count extra of every badge-update broadcast in the order they were sent;
     * -1 marks a broadcast sent without a count.
     */
    private List<Integer> badges() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()))
                .map(i -> i.getIntExtra("badge_count", -1)).collect(Collectors.toList());
    }

    @Test
    public void launcherBadgeTakesTheServersCountAtStartAndTheLocalUnreadWhenMainIsLeft() throws Exception {
        server.addUser("b1", "bacc1", "sch1", "郑老师");
        signIn("b1");
        // Three unread messages from b2 exist only locally, which is what separates the two counts
        // checked below.
        YChatMsgSessionUtils.createSession("b2", "2", "b2", "家长", "家长", "");
        YChatMsgSessionUtils.updateUnreadCountForTarget("2", "b2", 3);
        open();
        waitFor(() -> badges().size() == 1);
        // At start the badge takes the server's count, 0 here, and ignores the three unread
        // messages stored locally.
        assertEquals(0, (int) badges().get(0));
        controller.pause();
        // Pausing main broadcasts a second badge carrying the local unread total, the 3 set for
        // b2.
        assertEquals(3, (int) badges().get(1));
    }

    @Test
    public void tappedMessageNotificationBringsMainBackOnItsPageAndClearsTheMessageNotifications() throws Exception {
        open();
        String chat = UrlConfig.toApiUrl("/appmessages/personalchat.jsp?informId=4");
        web().loadUrl(chat);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two notifications whose IDs follow the numbers given, so the second one is looked up
        // below by 42.
        NotificationHelper.getInstance().showMessageNotification(app, manager, "吴老师", 41L);
        NotificationHelper.getInstance().showMessageNotification(app, manager, "李老师", 42L);
        assertEquals(2, shadowOf(manager).size());

        // Sending the content intent starts an activity; Robolectric only records it, so the test
        // delivers it to the running main as a new intent.
        shadowOf(manager).getNotification(42).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        // Both message notifications are cleared, not only the tapped one, and main stays on the
        // chat page it had loaded.
        assertEquals(0, shadowOf(manager).size());
        assertEquals(chat, lastUrl());
    }
}
