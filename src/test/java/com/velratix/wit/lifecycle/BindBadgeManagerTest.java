package com.velratix.wit.lifecycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velratix.wit.mvp.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The launcher badge shows the unread count that the server gives when a logged-in screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBadgeManagerTest extends ServerTestBase {

    @Test
    public void launcherBadgeShowsTheServersUnreadCount() throws Exception {
        server.addUser("g1", "gacc1", "sch1", "周老师");
        server.addUser("g2", "gacc2", "sch1", "吴老师");
        server.befriend("g1", "g2");
        signIn("g1");
        // g2 writes to g1 over the chat socket; g1 has not read it
        CountDownLatch sent = new CountDownLatch(1);
        WebSocket g2 = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://" + System.getProperty("wit.server") + "/" + server.login("g2")).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (text.contains("chat_resp")) {
                    sent.countDown();
                }
            }
        });
        g2.send("{\"event_type\":\"msg\",\"event_content\":{\"msg_id\":\"m1\",\"msg_type\":\"text\","
                + "\"target_type\":\"2\",\"target_id\":\"g1\",\"content\":\"hi\"}}");
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        g2.close(1000, null);

        new BindBadgeManager(host);
        waitFor(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                    return intent.getIntExtra("badge_count", -1) == 1;
                }
            }
            return false;
        });
    }
}
