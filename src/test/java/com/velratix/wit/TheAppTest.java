/*
 * Steps a controller through an activity's lifecycle and checks EventBus after each phase: not
 * registered after create, registered after start and resume, and no longer registered after
 * pause, stop and destroy.
 */
package com.velratix.wit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * TheApp starts DevRing, whose lifecycle callbacks keep a screen that asks for the bus
 * (the activity contract with isUseEventBus() true) registered on EventBus from start to destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class TheAppTest {

    public static class BusActivity extends Activity implements com.ljy.devring.a.a.f {
        @Override
        public boolean isUseEventBus() {
            return true;
        }

        @Override
        public boolean isUseFragment() {
            return false;
        }

        @Subscribe
        public void onGetEvent(String event) {
        }
    }

    @Test
    public void contractActivityIsOnTheBusWhileItLives() {
        // Checks that Robolectric built TheApp as the application, since the registration depends
        // on TheApp starting DevRing.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TheApp);

        ActivityController<BusActivity> controller = Robolectric.buildActivity(BusActivity.class).create();
        BusActivity activity = controller.get();
        // Checked after create alone, so registration must not already happen in onCreate.
        assertFalse(EventBus.getDefault().isRegistered(activity));
        controller.start().resume();
        assertTrue(EventBus.getDefault().isRegistered(activity));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
