/*
 * Exercises Main's login-related bridge methods the way the H5 login page calls them, through
 * fromPage. Each test checks the effects on stored preferences, cookies, the session database, the
 * server's push tokens and the last URL loaded into the WebView. Third-party sign-ins get static
 * answers set on the SDK classes before the call; these are cleared in a finally block so later
 * tests start without them. Each test adds its own server users and signs in or opens Main before
 * driving the bridge.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.velratix.wit.TheApp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.badge.aes.DesUtils;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.wxapi.WXEntryActivity;
import com.xiaomi.mipush.sdk.i;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * The login page's bridge: password login, a login the page made itself, the linked users and
 * switching to one, logout, and the QQ, Alipay and WeChat sign-ins handed back to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest extends BridgeTestBase {

    @Test
    public void passwordLoginIsCheckedThenOneTheServerCannotReadResetsTheCaptcha() throws Exception {
        open();
        // A user name with characters outside [a-zA-Z0-9] is rejected on the device with a toast.
        fromPage(() -> main.userLogin("张三", "secret", "1234"));
        assertEquals("用户名必须由[a-zA-Z0-9]字符组成", ShadowToast.getTextOfLatestToast());
        // A well-formed name goes to the server, and the failed answer makes Main load
        // javascript:resetCaptcha(), which waitFor polls for as the last URL.
        fromPage(() -> main.userLogin("zhang01", "secret", "1234"));
        waitFor(() -> "javascript:resetCaptcha()".equals(lastUrl()));
    }

    @Test
    public void loginMadeByThePageIsKeptAndTheContactsSynced() throws Exception {
        server.addUser("a1", "aacc1", "sch1", "周老师");
        server.addUser("a2", "aacc2", "sch1", "吴老师");
        server.befriend("a1", "a2");
        open();
        // the login page signed in: its session cookies are in the WebView's store only
        CookieUtils.setCookies(app, UrlConfig.getApiHost(), server.cookies(server.login("a1")));
        // loginSucceed must copy the WebView store's cookies into the app's cookie preference;
        // yuseraccount=a1 shows the right user was taken.
        fromPage(main::loginSucceed);
        assertTrue(TheApp.PF.getCookie().contains("yuseraccount=a1;"));
        // a2 appearing in FriendStore shows the contact sync ran for the new login.
        waitFor(() -> FriendStore.findPersonalFriend("a2") != null);
    }

    @Test
    public void linkedUsersAreSyncedAndSwitchingToOneReloadsThePageMovesThePushBindingAndClearsItsUnread() throws Exception {
        server.addUser("s1", "sacc", "sch1", "张老师");
        server.addUser("s2", "sacc", "sch1", "张家长");
        ShadowBuild.setManufacturer("Xiaomi");
        // onCreate runs again after the manufacturer is set, so the app's startup reads the new
        // value.
        app.onCreate();
        signIn("s1");
        // a linked account the server no longer lists
        YChatMsgSessionUtils.saveSession("4", "s0", "旧账号", "旧账号", "");
        open();
        // Waits until the server holds i.REG_ID as s1's push token and the sync has written its
        // update time; only then are the stale link s0 and the listed s2 checked.
        waitFor(() -> i.REG_ID.equals(server.user("s1").pushToken) && !TheApp.PF.getInfoUpdateTime("s1").isEmpty());
        assertNull(YChatMsgSessionUtils.findSessionForCurrentUser("4", "s0"));
        YChatMsgSession linked = YChatMsgSessionUtils.findSessionForCurrentUser("4", "s2");
        assertEquals("张家长", linked.getName());
        // Two unread messages on the linked session, which switching must bring back to 0.
        YChatMsgSessionUtils.updateUnreadCountForTarget("4", "s2", 2);

        fromPage(() -> main.postChangeUser("{\"ruid\":\"s2\"}"));
        // Switching moves the push token: s2 gets i.REG_ID and s1's token is cleared.
        waitFor(() -> i.REG_ID.equals(server.user("s2").pushToken) && server.user("s1").pushToken == null);
        assertEquals("s2", TheApp.PF.getUseraccountId());
        // The page is reloaded exactly once for the switch.
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        assertEquals(0, YChatMsgSessionUtils.loadSessionById("" + linked.getId()).getUnread_msg_count());
    }

    @Test
    public void logoutAfterConfirmEndsTheSessionAndReopensTheStartPage() throws Exception {
        server.addUser("o1", "oacc", "sch1", "王老师");
        signIn("o1");
        open();
        // Loads a page other than the start page, so the later return to /one/index.do can be
        // observed.
        web().loadUrl(UrlConfig.toApiUrl("/one/personal/index.do"));

        fromPage(main::logout);
        // Logout proceeds only after this confirmation is answered yes.
        answer(true);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reopen = started();
        // Cookie preference and session id are both emptied before the start page is reopened.
        assertEquals("", TheApp.PF.getCookie());
        assertEquals("", CookieUtils.getSessionId());
        // Delivering the started intent back as a new intent is what loads the start page into the
        // WebView.
        controller.newIntent(reopen);
        assertEquals(UrlConfig.toApiUrl("/one/index.do"), lastUrl());
    }

    @Test
    public void qqAndAlipaySignInsReachTheLoginPage() throws Exception {
        // Marks the QQ and Alipay packages as installed before Main opens.
        installed("com.tencent.mobileqq");
        installed("com.eg.android.AlipayGphone");
        Tencent.setAnswer(new JSONObject("{\"access_token\":\"qq-at\",\"expires_in\":\"7776000\",\"openid\":\"QQ42\"}"));
        UserInfo.setAnswer(new JSONObject("{\"nickname\":\"QQ用户\"}"));
        Bundle alipay = new Bundle();
        alipay.putString("app_id", "app_id_alipay");
        alipay.putString("result_code", "SUCCESS");
        alipay.putString("scope", "auth_user");
        alipay.putString("auth_code", "ali-code-9");
        OpenAuthTask.setAnswer(alipay);
        try {
            open();
            fromPage(() -> main.thirdpartyLogin("qq"));
            String qq = "{\"data\":{\"nickname\":\"QQ用户\",\"source\":\"qq\",\"uuid\":\"QQ42\"}}";
            // The QQ result becomes authedData: the JSON of nickname, source and uuid, URL-encoded
            // as UTF-8, passed through DesUtils.encrypt and appended to the callback URL.
            assertEquals(UrlConfig.toApiUrl("/auth/thirdparty/callback/qq.do?authedData=")
                    + DesUtils.encrypt(URLEncoder.encode(qq, "UTF-8")), lastUrl());

            fromPage(() -> main.thirdpartyLogin("alipay"));
            // The Alipay result's fields are passed as query parameters in this order. The state
            // is 36 hex digits and dashes generated per call, so the URL is matched by pattern.
            assertTrue(lastUrl(), lastUrl().matches(".*/auth/thirdparty/callback/alipay.do\\?app_id=app_id_alipay"
                    + "&result_code=SUCCESS&scope=auth_user&state=[-0-9a-f]{36}&auth_code=ali-code-9"));
        } finally {
            // Cleared even when an assertion fails, so no static answer leaks into other tests.
            Tencent.setAnswer(null);
            UserInfo.setAnswer(null);
            OpenAuthTask.setAnswer(null);
        }
    }

    @Test
    public void wechatAuthCodeReachesTheLoginPage() throws Exception {
        installed("com.tencent.mm");
        open();
        fromPage(() -> main.thirdpartyLogin("wechat_open"));
        // WeChat answers the app's entry activity with the code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-7";
        // fromWechat builds the intent that carries the response into the entry activity.
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat(WXEntryActivity.class, resp)).setup();

        // openid and uuid are both the auth code with a wx- prefix, next to source wechat_open.
        String data = "{\"data\":{\"nickname\":\"微信用户\",\"openid\":\"wx-code-7\",\"source\":\"wechat_open\",\"uuid\":\"wx-code-7\"}}";
        String expected = UrlConfig.toApiUrl("/auth/thirdparty/callback/wechat_open.do?authedData=")
                + DesUtils.encrypt(URLEncoder.encode(data, "UTF-8"));
        // Polled, since this path completes asynchronously, unlike the QQ one checked right after
        // its call.
        waitFor(() -> expected.equals(lastUrl()));
    }
}
