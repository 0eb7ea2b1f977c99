/*
 * Writes values through the AppPrefs instance that TheApp holds and reads each one back through
 * its matching getter, so a setter and getter that use different keys fail here. The account id is
 * written twice to show that the later write replaces the first. The page state is copied into the
 * old-interface entry, the privacy flag is set both ways, and the update time is stored per user
 * id.
 */
package com.velratix.wit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velratix.wit.TheApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values written through AppPrefs are read back from their stored entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void namesOfOneValueShareItsKey() {
        AppPrefs prefs = TheApp.PF;

        prefs.setUseraccountId("u1");
        assertEquals("u1", prefs.getUseraccountId());
        prefs.setUseraccountId("u2");
        assertEquals("u2", prefs.getUseraccountId());

        // the page state WebViewChromeClient saves is what FaceEntityUtils and MainWebViewActivity read
        prefs.setInterface("{\"type\":\"chat\"}");
        assertEquals("{\"type\":\"chat\"}", prefs.getInterface());
        prefs.setOldInterface(prefs.getInterface());
        assertEquals("{\"type\":\"chat\"}", prefs.getOldInterface());

        // LaunchActivity and AdActivity ask the same privacy question
        prefs.setPrivacyPending(false);
        assertFalse(prefs.isPrivacyPending());
        prefs.setPrivacyPending(true);
        assertTrue(prefs.isPrivacyPending());

        prefs.setInfoUpdateTime("u2", "1000");
        assertEquals("1000", prefs.getInfoUpdateTime("u2"));
        // A user with no stored update time reads back as an empty string, as u3 shows.
        assertEquals("", prefs.getInfoUpdateTime("u3"));
    }
}
