/*
 * Simulates a tap on a push message and checks that the app opens MainWebViewActivity with the
 * miPush extra set to true. No server is needed, so this class does not extend ServerTestBase.
 */
package com.velratix.wit.mvp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velratix.wit.activity.MainWebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaomiPushTest {
    @Test
    public void xiaomiNotificationTapOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("m1");
        message.setContent("新的通知");
        i.clickNotification(app, message);
        // Idling the main looper runs the posted tap handling before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The default here is false, so only an explicit true passes.
        assertTrue(opened.getBooleanExtra("miPush", false));
    }
}
