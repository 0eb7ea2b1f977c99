/*
 * Exercises account flows through the app's presenters against the server: switching to another
 * user of the same account, a failed password login, and logging out followed by unbinding the
 * push token. It also covers binding a token chosen by manufacturer and how CookieUtils stores the
 * login cookies. The shared LoginView records change-user results and login errors in lists the
 * tests wait on. Server user records are read directly to see what each request changed.
 */
package com.velratix.wit.mvp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.TheApp;
import com.velratix.wit.entity.LoginResultEntity;
import com.velratix.wit.mvp.ServerTestBase;
import com.velratix.wit.mvp.account.api.AccountApi;
import com.velratix.wit.mvp.account.api.LogoutApi;
import com.velratix.wit.mvp.account.presenter.LoginPresenter;
import com.velratix.wit.mvp.account.presenter.LogoutPresenter;
import com.velratix.wit.mvp.account.presenter.UnbindPresenter;
import com.velratix.wit.mvp.account.view.LoginView;
import com.velratix.wit.mvp.push.PushTokens;
import com.velratix.wit.mvp.push.binding.PushTokenBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions and push bindings against the stand-in server: switching account, logging in with a
 * password, logging out with the push token unbound, binding the push token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * Gets one entry per onChangeUserSucceed call; refusals also arrive there, with a non-200
     * status code.
     */
    private final List<LoginResultEntity> changed = new ArrayList<>();
    private final List<String> loginErrors = new ArrayList<>();
    private final LoginView view = new LoginView() {
        @Override
        public void onLoginSucceed(LoginResultEntity result) {
        }

        @Override
        public void onLoginError() {
            loginErrors.add("error");
        }

        @Override
        public void onChangeUserSucceed(LoginResultEntity result) {
            changed.add(result);
        }
    };

    @Test
    public void switchToALinkedUserSavesItsCookiesAndAnotherAccountsUserIsRefused() throws Exception {
        // s1 and s2 share account acc1 while s3 belongs to acc9, so only s2 is a valid switch from
        // s1.
        server.addUser("s1", "acc1", "sch1", "张老师");
        server.addUser("s2", "acc1", "sch1", "张家长");
        server.addUser("s3", "acc9", "sch1", "李老师");
        signIn("s1");
        LoginPresenter presenter = new LoginPresenter(host, view, new AccountApi());

        presenter.changeUser("s3");
        waitFor(() -> changed.size() == 1);
        // The refused switch answers 300 and leaves the s1 cookie in place.
        assertEquals(300, changed.get(0).getStatusCode());
        assertTrue(TheApp.PF.getCookie().contains("yuseraccount=s1;"));

        presenter.changeUser("s2");
        waitFor(() -> changed.size() == 2);
        assertEquals(200, changed.get(1).getStatusCode());
        assertTrue(TheApp.PF.getCookie().contains("yuseraccount=s2;"));
        assertEquals("s2", CookieUtils.getUserAccount());
    }

    @Test
    public void aPasswordLoginTheServerAnswersWithAnErrorStatusReachesTheView() throws Exception {
        // loginStatus lives on the server shared by the whole class, so it is reset in finally;
        // without that, every later login in the class would get 500.
        server.loginStatus = 500;
        try {
            new LoginPresenter(host, view, new AccountApi()).login(new JSONObject().fluentPut("username", "zhang01"), "login");
            waitFor(() -> loginErrors.size() == 1);
        } finally {
            server.loginStatus = 200;
        }
    }

    @Test
    public void logoutEndsTheSessionAndUnbindsTheXiaomiToken() throws Exception {
        server.addUser("o1", "acc2", "sch1", "王老师");
        // The server starts with this user bound to the token the device holds, so a successful
        // unbind shows as the field turning null.
        server.user("o1").pushToken = "xm-token";
        // The manufacturer string decides which stored token the app sends.
        ShadowBuild.setManufacturer("Xiaomi");
        PushTokens.setXiaomiToken("xm-token");
        signIn("o1");
        LogoutPresenter presenter = new LogoutPresenter(host, new LogoutApi());

        Confirm loggedOut = new Confirm();
        presenter.logout(loggedOut);
        waitFor(() -> loggedOut.results.size() == 1);
        assertTrue(loggedOut.results.get(0));
        // The second logout with the same cookies is refused, so the Confirm records true and then
        // false.
        presenter.logout(loggedOut); // the session is gone
        waitFor(() -> loggedOut.results.size() == 2);
        assertFalse(loggedOut.results.get(1));

        Confirm unbound = new Confirm();
        // Both ids come from CookieUtils after logout, and the server clears o1's token, so they
        // still name that user.
        UnbindPresenter.unbindPush(CookieUtils.getAccount(), CookieUtils.getUserAccount(), unbound);
        waitFor(() -> unbound.results.size() == 1);
        assertNull(server.user("o1").pushToken);
    }

    @Test
    public void theHuaweiTokenIsBoundToTheSignedInUser() throws Exception {
        server.addUser("b1", "acc3", "sch1", "赵老师");
        ShadowBuild.setManufacturer("HUAWEI");
        // Tokens for two makers are set, so the assertion shows that the manufacturer picks the
        // token that gets bound.
        PushTokens.setHuaweiToken("hw-token");
        PushTokens.setXiaomiToken("xm-other");
        signIn("b1");

        new PushTokenBinder(host).bindToken();
        waitFor(() -> server.user("b1").pushToken != null);
        assertEquals("hw-token", server.user("b1").pushToken);
        // The push type goes up with the token, in lower case.
        assertEquals("huawei", server.user("b1").pushType);
    }

    @Test
    public void theLoginCookieIsKeptInOneRowThatLogoutDeletes() {
        // Only the yaccount, yuseraccount and geli-session pairs are kept, as the expected strings
        // show, each stored with a trailing semicolon and other=x dropped.
        CookieUtils.saveCookie("yaccount=a1;yuseraccount=u1;geli-session=s1;other=x");
        CookieUtils.saveCookie("yaccount=a1;yuseraccount=u2;geli-session=s2");
        // a reply with none of the login cookies, while the WebView holds no session, keeps them
        CookieUtils.saveCookie("other=x");
        // After the third save, the second login's three cookies remain.
        assertEquals("yaccount=a1;yuseraccount=u2;geli-session=s2;", TheApp.PF.getCookie());
        // without the preference copy the database row is read: the second login replaced the first
        TheApp.PF.setCookie("");
        assertEquals("yaccount=a1;yuseraccount=u2;geli-session=s2;", CookieUtils.loadCookie());
        CookieUtils.logout(app);
        // logout removes the stored row, so a later load returns null.
        assertNull(CookieUtils.loadCookie());
    }
}
