/*
 * Sets up chat scenarios for bridge tests. It registers numbered users on the test server and
 * opens Main as one of them with a Page that captures everything loaded into the WebView. Other
 * accounts connect as Device sockets that record and acknowledge their frames. Tests call user()
 * and open(), or annAndHerFriendBob(), first; they then drive the app through openChat() and
 * send() and check outcomes with stored() for the database and Device.got() or Page.has() for the
 * other side. Every Device registers itself in devices, so close() shuts all sockets after each
 * test.
 */
package com.velratix.wit.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velratix.wit.TheApp;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.view.x5webview.X5WebView;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Main against the stand-in server on loopback, as the chat tests use it: the app's socket, its JS
 * bridge methods and its database on one side, other accounts' devices (plain sockets) on the other.
 */
public abstract class ChatTestBase extends BridgeTestBase {

    /**
     * Static, so ids keep rising across all tests in the class loader instead of restarting for
     * each test: the first user() call gives "c1", the next "c2".
     */
    private static int users;
    protected Page page;
    protected String ann, bob;
    protected Device bobsPhone;
    /**
     * Filled by the Device constructor and read by close(), so every socket opened during a test
     * gets closed.
     */
    private final List<Device> devices = new ArrayList<>();

    /** Stands in for the H5 page: records what the app loads into it (javascript: calls and pages). */
    static class Page extends X5WebView {
        final List<String> loaded = new CopyOnWriteArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            // Escaped quotes become plain quotes so has() can match JSON fragments as a test
            // writes them; for example, \"text\" is stored as "text".
            loaded.add(url.replace("\\\"", "\""));
        }

        /**
         * True when one single loaded URL contains every part; parts spread over different URLs
         * don't count. With no parts it is true as soon as anything was loaded.
         */
        boolean has(String... parts) {
            return loaded.stream().anyMatch(url -> {
                for (String part : parts) {
                    if (!url.contains(part)) return false;
                }
                return true;
            });
        }
    }

    /** Another device logged in as the user: acks what it is sent, as the app does. */
    class Device extends WebSocketListener {
        /**
         * Copy-on-write because OkHttp delivers frames on its reader thread while the test thread
         * iterates them in got().
         */
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();
        final WebSocket ws;
        /**
         * Set by onOpen on OkHttp's thread and polled by send() on the test thread; volatile so
         * that change is seen.
         */
        volatile boolean open;

        Device(String uid) {
            // Logs the user in on the server first and appends what login returns as the socket
            // path; the host comes from the wit.server system property.
            String url = "ws://" + System.getProperty("wit.server") + "/" + server.login(uid);
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
            // Registered right away, before onOpen, so close() also shuts a socket that never
            // finished connecting.
            devices.add(this);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            open = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject frame = JSON.parseObject(text);
            String type = frame.getString("event_type");
            Object content = JSON.parse(frame.getString("event_content"));
            // event_content arrives as a JSON string and is parsed so got() can read it as an
            // object; an array is reduced to its first element, so "[{a},{b}]" keeps only {a}.
            frame.put("event_content", content instanceof JSONArray ? ((JSONArray) content).get(0) : content);
            frames.add(frame);
            // Every frame except replies (types ending in _resp) and forceoff is acknowledged with
            // errcode 0.
            if (!type.endsWith("_resp") && !"forceoff".equals(type)) {
                webSocket.send("{\"errcode\":0,\"errmsg\":\"ok\"}");
            }
        }

        void send(String type, JSONObject content) throws InterruptedException {
            // Blocks until the handshake has completed, so a send never goes out before onOpen.
            waitFor(() -> open);
            // event_content is nested as a JSON string, the same shape onMessage unpacks on the
            // way in.
            ws.send(new JSONObject().fluentPut("event_type", type).fluentPut("event_content", content.toJSONString()).toJSONString());
        }

        /** The content of the first frame of that type that matches. */
        JSONObject got(String type, Predicate<JSONObject> test) throws InterruptedException {
            // A one-element array lets the lambda hand the match out. waitFor retries until some
            // recorded frame of that type passes the test, and the earliest such frame wins.
            JSONObject[] found = new JSONObject[1];
            waitFor(() -> {
                for (JSONObject frame : frames) {
                    if (type.equals(frame.getString("event_type")) && test.test(frame.getJSONObject("event_content"))) {
                        found[0] = frame.getJSONObject("event_content");
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }
    }

    protected static String user(String name) {
        String id = "c" + (++users);
        // For example, id "c3" is registered with account "accc3" in school sch1.
        server.addUser(id, "acc" + id, "sch1", name);
        return id;
    }

    /** Main opened by the signed-in user: connected and its contacts synced. */
    protected void open(String uid) throws InterruptedException {
        signIn(uid);
        open();
        // The page is swapped in after open(), so every later loadUrl on main.webView lands in
        // page.loaded.
        page = new Page(main);
        main.webView = page;
        // A non-empty info update time for uid marks the contact sync as done; both it and the
        // chat socket must exist before tests proceed.
        waitFor(() -> main.chatSocket != null && !TheApp.PF.getInfoUpdateTime(uid).isEmpty());
    }

    /** Ann and her friend Bob, whose phone is online; Main opened by Ann. */
    protected void annAndHerFriendBob() throws InterruptedException {
        ann = user("Ann");
        bob = user("Bob");
        server.befriend(ann, bob);
        // Bob's device connects before open(ann), so Bob is already online when Ann's app starts
        // and syncs.
        bobsPhone = new Device(bob);
        open(ann);
    }

    /** The page opens a chat (as initGroupChatMsg is called by it). */
    protected YChatMsgSession openChat(String targetType, String targetId) {
        // Reuses the current user's session for the target. Only when none exists is one created:
        // from the personal friend when targetType is "2", from the group otherwise.
        YChatMsgSession session = YChatMsgSessionUtils.findSessionForCurrentUser(targetType, targetId);
        if (session == null) {
            session = "2".equals(targetType)
                    ? YChatMsgSessionUtils.createFriendSession(FriendStore.findPersonalFriend(targetId))
                    : YChatMsgSessionUtils.createGroupSession(GroupHelper.findGroupByGroupId(targetId));
        }
        // session_id is passed as a string, as the page sends it.
        main.initGroupChatMsg(new JSONObject().fluentPut("session_id", "" + session.getId()).fluentPut("target_id", targetId)
                .fluentPut("msg_type", "chat_text").fluentPut("target_type", targetType).toJSONString());
        return session;
    }

    protected String send(YChatMsgSession session, String id, String text) {
        // content is built by string concatenation, so text must not contain quotes or backslashes
        // or the JSON breaks.
        return main.sendGroupChatMsg(new JSONObject().fluentPut("id", id).fluentPut("msg_type", "chat_text")
                .fluentPut("content", "{\"text\":\"" + text + "\"}").fluentPut("session_id", "" + session.getId()).toJSONString());
    }

    protected static YChatMsg stored(String msgId) {
        // Finds the message by the id the page gave it, scoped to the signed-in account and user.
        return YChatMsgUtils.findMsgByOriginId(CookieUtils.getAccount(), CookieUtils.getUserAccount(), msgId);
    }

    protected static JSONObject message(String to, String msgId, String text) {
        // Shaped as a friend chat (target_type "2") sent to the user to; it is meant for
        // Device.send.
        return new JSONObject().fluentPut("msg_id", msgId).fluentPut("msg_type", "chat_text").fluentPut("target_type", "2")
                .fluentPut("target_id", to).fluentPut("content", "{\"text\":\"" + text + "\"}");
    }

    @After
    public void close() {
        for (Device device : devices) {
            // Code 1000 is a normal WebSocket closure.
            device.ws.close(1000, null);
        }
    }
}
