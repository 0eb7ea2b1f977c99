/*
 * Checks push registration and delivery per phone maker, with ShadowBuild setting the manufacturer
 * the app branches on. The first test clears a stored token and reruns app.onCreate so start-up
 * registration fills it again. The main screen then binds that token to the signed-in user on the
 * server. The second test connects the push client, requests a token and clicks a notification,
 * then reads every intent the receiver passes to a registered listener.
 */
package com.velratix.wit.mvp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.velratix.wit.R;
import com.velratix.wit.activity.MainWebViewActivity;
import com.velratix.wit.mvp.ServerTestBase;
import com.velratix.wit.mvp.push.huawei.HuaweiPush;
import com.velratix.wit.mvp.push.huawei.HuaweiPushRevicer;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * Push on each maker's phone: registration at start gives the token that is bound to the account,
 * and what the maker's service delivers reaches the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {

    @Test
    public void tokensFromRegistrationAtStartAreBoundToTheAccount() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        // Clearing the stored token first means the value bound below can only come from the
        // registration done in onCreate.
        PushTokens.setOppoToken("");
        app.onCreate();
        server.addUser("p1", "pacc1", "sch1", "孙老师");
        signIn("p1");
        // the main screen binds it when it starts
        ActivityController<MainWebViewActivity> main = Robolectric.buildActivity(MainWebViewActivity.class).setup();
        waitFor(() -> server.user("p1").pushToken != null);
        // The activity is torn down once the bind has been seen.
        main.pause().stop().destroy();
        // The bound token equals the REGISTER_ID constant the push manager class exposes.
        assertEquals(HeytapPushManager.REGISTER_ID, server.user("p1").pushToken);
        assertEquals("oppo", server.user("p1").pushType);

        // vivo's reg id comes back through the app's receiver
        ShadowBuild.setManufacturer("vivo");
        PushTokens.setVivoRegId("");
        app.onCreate();
        // Idling the looper lets the reg id reach the app's receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushClient.REG_ID, PushTokens.getVivoRegId());
    }

    @Test
    public void huaweiTokenAndOpenedNotificationReachTheListeners() {
        List<Intent> received = new ArrayList<>();
        HuaweiPushRevicer.ReceiveListener listener = received::add;
        // The listener list is static on the receiver, so the listener is removed in finally and
        // later tests do not add into this list.
        HuaweiPushRevicer.addListener(listener);
        try {
            HuaweiPush.connect(host, status -> { });
            PushTokens.requestToken();
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            manager.notify(7, new Notification.Builder(app, "default").setSmallIcon(R.mipmap.logo).build());
            com.huawei.hms.support.api.push.HuaweiPush.clickNotification(app, 7, "hello");
            shadowOf(Looper.getMainLooper()).idle();

            // The token update arrives first, with the token stored under an extra named like the
            // action.
            assertEquals("action.updateToken", received.get(0).getAction());
            assertEquals(com.huawei.hms.support.api.push.HuaweiPush.TOKEN, received.get(0).getStringExtra("action.updateToken"));
            // Clicking notification 7 cancels it, so the manager no longer holds it.
            assertNull(shadowOf(manager).getNotification(7));
            // The last intent's log extra records the clicked id and the message.
            assertTrue(received.get(received.size() - 1).getStringExtra("log").contains("notifyId:7 msg:hello"));
        } finally {
            HuaweiPushRevicer.removeListener(listener);
        }
    }
}
