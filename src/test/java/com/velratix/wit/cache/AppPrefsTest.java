package com.velratix.wit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velratix.wit.TheApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values that the code writes under one name and reads under another share one stored entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void namesOfOneValueShareItsKey() {
        AppPrefs prefs = TheApp.PF;

        prefs.setUserAccountId("u1");
        assertEquals("u1", prefs.getUseraccountId());
        prefs.setUseraccountId("u2");
        assertEquals("u2", prefs.getUserAccountId());

        // the page state WebViewChromeClient saves is what FaceEntityUtils and MainWebViewActivity read
        prefs.setInterface("{\"type\":\"chat\"}");
        assertEquals("{\"type\":\"chat\"}", prefs.getInitFace());
        assertEquals("{\"type\":\"chat\"}", prefs.getCurrentTarget());
        prefs.setLastTarget(prefs.getCurrentTarget());
        assertEquals("{\"type\":\"chat\"}", prefs.getCacheFace());

        // LaunchActivity and AdActivity ask the same privacy question
        prefs.setPrivacyPending(false);
        assertFalse(prefs.isPrivacyNeeded());
        prefs.setPrivacyNeeded(true);
        assertTrue(prefs.isPrivacyPending());

        prefs.setInfoUpdateTime("u2", "1000");
        assertEquals("1000", prefs.getLastUpdateTime("u2"));
        assertEquals("", prefs.getInfoUpdateTime("u3"));
    }
}
