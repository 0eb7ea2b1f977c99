/*
 * Base for tests that drive the app's presenters over real HTTP to a SchoolServer on this machine.
 * startServer runs once per class, before any instance field is built, so "wit.server" already
 * names that server when the application and host activity are created. stopServer puts the
 * property back and then stops the server. A subclass test adds users on server, calls signIn to
 * give the app a session, starts a request, and blocks in waitFor until its callback has recorded
 * a result.
 */
package com.velratix.wit.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.velratix.wit.TheApp;
import com.velratix.wit.callback.DialogCallback;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.account.CookieUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Runs the app's presenters against the school-server stand-in on loopback: the server starts
 * before the app is created, so "wit.server" points every host at it.
 */
public abstract class ServerTestBase {

    /** A bare screen with DevRing's activity contract, to which presenters bind their requests. */
    public static class HostActivity extends ComponentActivity implements com.ljy.devring.a.a.f {
        @Override
        public boolean isUseEventBus() {
            return false;
        }

        @Override
        public boolean isUseFragment() {
            return false;
        }
    }

    /** Records a presenter's yes/no answers. */
    public static class Confirm extends DialogCallback<Object> {
        /**
         * Each onConfirm call appends, so one instance can take several requests and the answers
         * are checked by index in call order.
         */
        public final List<Boolean> results = new ArrayList<>();

        @Override
        public void onConfirm(boolean confirm) {
            results.add(confirm);
        }
    }

    protected static SchoolServer server;
    private static String savedProperty;
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new activity is built and set up for each test instance.
     */
    protected final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new SchoolServer();
        // Saved so stopServer can restore the earlier value, or clear the property when it had
        // none.
        savedProperty = System.getProperty("wit.server");
        System.setProperty("wit.server", server.start());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        if (savedProperty == null) {
            System.clearProperty("wit.server");
        } else {
            System.setProperty("wit.server", savedProperty);
        }
        server.stop();
    }

    /** A new session of the user, in the app's cookie copy and the web cookie store. */
    protected static void signIn(String uid) {
        // login opens a server session for the user and cookies gives its cookie text. The same
        // text goes into both the preference copy and the web cookie store, so native requests and
        // web pages send one session.
        String cookies = server.cookies(server.login(uid));
        TheApp.PF.setCookie(cookies);
        CookieUtils.setCookies(RuntimeEnvironment.getApplication(), UrlConfig.getApiHost(), cookies);
    }

    /** Runs the main looper until done, for at most about 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idling first runs any callback already posted before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 500 rounds of 20 ms sleep bound the wait to about 10 s, plus the time spent idling.
            // Each round drains the main looper after sleeping, so callbacks posted there run
            // before the next check.
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
