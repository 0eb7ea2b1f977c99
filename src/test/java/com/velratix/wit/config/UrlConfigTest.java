/*
 * Checks how UrlConfig joins paths onto server hosts, first with the "wit.server" system property
 * removed and then with it set. Each test saves the property before it runs and restores it
 * afterwards, so a value set here does not carry into later tests in the same JVM.
 */
package com.velratix.wit.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server URLs are built on the hosts in the code, or on this machine when "wit.server" is set.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    /**
     * Holds the value "wit.server" had before the test, or null when it was unset; restore()
     * treats null as clear, not set.
     */
    private String saved;

    @Before
    public void save() {
        saved = System.getProperty("wit.server");
    }

    @After
    public void restore() {
        if (saved == null) {
            System.clearProperty("wit.server");
        } else {
            System.setProperty("wit.server", saved);
        }
    }

    @Test
    public void hostsInTheCodeWhenUnset() {
        System.clearProperty("wit.server");
        assertEquals("https://apps.eduplatform.example/a.do", UrlConfig.toApiUrl("/a.do"));
        assertEquals("wss://ipushs.eduplatform.example:23333/ws", UrlConfig.toWsUrl("ws"));
        // a URL that is already full is kept
        assertEquals("https://other.example/x", UrlConfig.toFullUrl("https://other.example/x"));
    }

    @Test
    public void everyHostPointsAtTheSettingWhenSet() {
        System.setProperty("wit.server", "127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", UrlConfig.getApiHost());
        assertEquals("http://127.0.0.1:8080/a.do", UrlConfig.toApiUrl("/a.do"));
        assertEquals("http://127.0.0.1:8080/b.do", UrlConfig.toImUrl("/b.do"));
        assertEquals("ws://127.0.0.1:8080/ws", UrlConfig.toWsUrl("ws"));
        assertEquals("http://127.0.0.1:8080/packet/wit/app.apk", UrlConfig.toDownloadUrl("app.apk"));
    }
}
