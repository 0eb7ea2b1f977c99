/*
 * Drives NotificationHelper's progress notification under Robolectric: the shadow
 * NotificationManager returns what was posted under id 8, so the test reads the progress and text
 * extras back and then sends the notification's content PendingIntent. The "default" channel must
 * already exist before any notification is posted. Idling the main looper after send() lets the
 * started activity be recorded before getNextStartedActivity reads it.
 */
package com.velratix.wit.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.velratix.wit.activity.MainWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The APK download shows its progress in one notification, on the channel made at start; tapping
 * it when done opens the main screen with the APK's path.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void downloadProgressNotificationAndItsTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("default"));

        // 42 with an empty path is an in-progress update; the 100 call with a path replaces the
        // same notification 8, which now carries the APK path for the tap.
        NotificationHelper.getInstance().showProgressNotification(app, manager, 42, "");
        assertEquals(42, shadowOf(manager).getNotification(8).extras.getInt(Notification.EXTRA_PROGRESS));
        NotificationHelper.getInstance().showProgressNotification(app, manager, 100, "/down/apk/wit.apk");
        Notification done = shadowOf(manager).getNotification(8);
        assertEquals("100%", done.extras.getString(Notification.EXTRA_TEXT));

        done.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/down/apk/wit.apk", opened.getStringExtra("path"));
    }
}
