/*
 * The chat push socket of the school's server stand-in (see SchoolServer): one connection per
 * session at ws://<host>/<session id>. Frames both ways are {"event_type": .., "event_content": <JSON
 * text>}. Frames for an account are kept until its connection acks them (the next {"errcode": ..}
 * answers the oldest unanswered frame), so accounts that are offline get them when they connect.
 * The app's push channel, ws://<host>/PUSH_CHANNEL_KEY, is sent every frame delivered to any account,
 * unacked.
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps all chat state behind the SchoolServer monitor: each Connection callback that reads or
 * changes the connection list, the pending frames, the transfers or the server's sessions, users
 * and groups takes that lock first. A text frame passes through receive into handle, which
 * branches on event_type to message, the friend steps, group or the service-transfer steps. Each
 * of those known branches answers the asking connection with one reply frame; unknown types get no
 * reply. Frames meant for other accounts go through deliver, and relay first rewrites a message
 * for one receiver. An ack is matched to the oldest awaited frame on that connection, so frames
 * must be acked in the order they were sent.
 */
class Chat {

    /**
     * This session name marks the app's push channel, which has no entry in server.sessions; open
     * admits it without a login, and several such connections can be open at once.
     */
    static final String PUSH_CHANNEL = "PUSH_CHANNEL_KEY";

    /**
     * OkHttp calls these methods from its own threads, so each one that touches shared state locks
     * on server.
     */
    class Connection extends WebSocketListener {
        final String session;
        WebSocket ws;
        /**
         * These are frames sent with needsAck, oldest first. Each errcode frame from the client
         * removes the head of this queue, so acks are matched by position, not by content.
         */
        final Deque<String> awaiting = new ArrayDeque<>();

        Connection(String session) {
            this.session = session;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (server) {
                // ws must be set before open runs, because open may send pending frames on this
                // connection or close it.
                ws = webSocket;
                open(this);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (server) {
                receive(this, text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Closing with code 1000 answers the peer's close and completes the close exchange.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (server) {
                // closeSession or open may already have removed this connection; in that case the
                // remove finds nothing.
                connections.remove(this);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failed socket is dropped just like a closed one. onClosed does not read the code
            // or the reason, so 0 and null have no effect.
            onClosed(webSocket, 0, null);
        }

        /**
         * Only frames that deliver stores in pending are sent with needsAck true. Replies,
         * forceoff and push-channel copies pass false and are never awaited.
         */
        void send(String frame, boolean needsAck) {
            if (needsAck) {
                awaiting.add(frame);
            }
            ws.send(frame);
        }
    }

    private final SchoolServer server;
    private final List<Connection> connections = new ArrayList<>();
    private final Map<String, List<String>> pending = new HashMap<>(); // useraccount id -> frames not yet acked
    /**
     * Every message that is not a recall records its sender here, and a recall passes only when
     * the stored sender is the account recalling it.
     */
    private final Map<String, String> messages = new HashMap<>(); // msg id -> sender
    /**
     * chat_service_change adds an entry and the matching result removes it, so each transfer
     * request can be answered only once.
     */
    private final Set<String> transfers = new HashSet<>(); // "requester|asked|customer"

    Chat(SchoolServer server) {
        this.server = server;
    }

    Connection connection(String session) {
        return new Connection(session);
    }

    /** Messages sent to the account that it has not yet acked. */
    int unread(String uid) {
        // Only frames of type msg are counted, so friend, group and transfer frames are left out.
        // For example, pending frames [msg, friend_add, msg] give 2.
        int n = 0;
        for (String frame : pending(uid)) {
            n += "msg".equals(JSON.parseObject(frame).getString("event_type")) ? 1 : 0;
        }
        return n;
    }

    /** The session ended: its connection goes. */
    void closeSession(String session) {
        // The loop runs over a copy because matching connections are removed from the list inside
        // it.
        for (Connection c : new ArrayList<>(connections)) {
            if (c.session.equals(session)) {
                connections.remove(c);
                c.ws.close(1000, "logout");
            }
        }
    }

    private void open(Connection conn) {
        if (PUSH_CHANNEL.equals(conn.session)) {
            connections.add(conn);
            return;
        }
        String uid = server.sessions.get(conn.session);
        // A session that is unknown or has ended is closed at once and never added, so it gets no
        // frames.
        if (uid == null) {
            conn.ws.close(1000, "logout");
            return;
        }
        // Another connection with the same session is replaced without notice. A connection with a
        // different session of the same account is told forceoff, and its session is removed,
        // which ends that login.
        for (Connection c : new ArrayList<>(connections)) {
            if (c.session.equals(conn.session)) {
                connections.remove(c);
                c.ws.close(1000, "replaced");
            } else if (uid.equals(server.sessions.get(c.session))) {
                // the account connected again elsewhere: the older login ends
                c.send(frame("forceoff", ""), false);
                connections.remove(c);
                // With its session gone, receive ignores any later frames from that socket, and
                // deliver no longer matches it.
                server.sessions.remove(c.session);
                c.ws.close(1000, "forceoff");
            }
        }
        connections.add(conn);
        // Unacked frames are resent in stored order and queued again in this connection's empty
        // awaiting queue, so the client's acks match them in the same order.
        for (String frame : pending(uid)) {
            conn.send(frame, true);
        }
    }

    private void receive(Connection conn, String text) {
        String uid = server.sessions.get(conn.session);
        // The heartbeat text and frames from an ended session are dropped without a reply.
        if ("HeartBeat".equals(text) || uid == null) {
            return;
        }
        JSONObject frame = JSON.parseObject(text);
        // Any frame holding errcode counts as the ack of the oldest awaited frame, and its content
        // is not checked. pending.remove uses string equality, so if two identical frames are
        // stored, one ack removes only one of them.
        if (frame.containsKey("errcode")) {
            String answered = conn.awaiting.poll();
            if (answered != null) {
                pending(uid).remove(answered);
            }
            return;
        }
        // event_content is itself JSON text, so it is parsed a second time.
        handle(conn, uid, frame.getString("event_type"), JSON.parseObject(frame.getString("event_content")));
    }

    private void handle(Connection conn, String uid, String type, JSONObject c) {
        SchoolServer.User me = server.users.get(uid);
        String target = c.getString("target_id");
        JSONObject resp = new JSONObject(true);
        // The reply starts as a success, and error overwrites errcode and errmsg. Each branch
        // sends the reply whether or not an error was set.
        resp.put("errcode", 0);
        resp.put("errmsg", "ok");
        long now = System.currentTimeMillis();
        if ("msg".equals(type)) {
            message(conn, me, c, resp);
        } else if ("friend_add".equals(type) || "friend_del".equals(type)) {
            // The peer is target_id when it is present, and friend_useraccount_id otherwise.
            String peer = target != null ? target : c.getString("friend_useraccount_id");
            SchoolServer.User p = peer == null ? null : server.users.get(peer);
            JSONObject item = new JSONObject(true);
            // An unknown account is refused, and so is the account itself.
            if (p == null || p == me) {
                error(resp, "invalid friend");
            } else if ("friend_del".equals(type)) {
                // Deleting removes the friendship on both sides and notifies the peer. item gets
                // no friend_status here, so no friend_add frame follows.
                me.friends.remove(peer);
                p.friends.remove(uid);
                deliver(peer, frame("friend_del", new JSONObject().fluentPut("target_id", uid)));
            } else if (c.getIntValue("friend_status") == 0) {
                p.requestsFrom.add(uid);
                item.put("friend_status", 0);
                item.put("apply_msg", c.getString("apply_msg"));
            } else if (me.requestsFrom.remove(peer)) {
                me.friends.add(peer);
                p.friends.add(uid);
                item.put("friend_status", 1);
            } else {
                error(resp, "no friend request");
            }
            // Only a request or an accept sets friend_status, so only those send friend_add to the
            // peer, carrying this account's own info.
            if (item.containsKey("friend_status")) {
                item.put("create_at", now);
                item.put("target_type", "2");
                item.put("friend_detail", server.info(me, null));
                deliver(peer, frame("friend_add", new JSONArray().fluentAdd(item)));
            }
            resp.put("target_id", peer);
            conn.send(frame(type + "_resp", resp), false);
        } else if (type.startsWith("chat_group_")) {
            group(conn, me, type, c, resp);
        } else if ("chat_service_change".equals(type)) {
            // ask another service account to take over the customer (target_id)
            String asked = c.getString("friend_useraccount_id");
            // Both the asked account and the customer must exist. The asked account does not have
            // to be a friend.
            if (!server.users.containsKey(asked) || !server.users.containsKey(target)) {
                error(resp, "invalid service");
            } else {
                // The key has the form requester|asked|customer, for example 7|9|12, and the
                // result must rebuild exactly the same key.
                transfers.add(uid + "|" + asked + "|" + target);
                // The asked account receives the request itself, with the customer moved to
                // relate_id; relay then sets target_id to the requester.
                JSONObject item = (JSONObject) c.clone();
                item.put("target_type", "2");
                item.put("relate_id", target);
                item.remove("friend_useraccount_id");
                relay(me, asked, uid, item, now);
            }
            resp.put("msg_id", c.getString("msg_id"));
            conn.send(frame("chat_service_change_resp", resp), false);
        } else if ("chat_service_change_result".equals(type)) {
            String requester = c.getString("sender_id"), customer = c.getString("relate_id");
            // sender_id in the result names the requester and uid is the account answering, so
            // only the account that was asked can answer, and only once.
            if (transfers.remove(requester + "|" + uid + "|" + customer)) {
                SchoolServer.User r = server.users.get(requester);
                JSONObject item = new JSONObject(true);
                // Only the string "true" counts as yes; any other value, or a missing one, becomes
                // false.
                item.put("result", "true".equals(c.getString("result")));
                item.put("account_id", r.accountId);
                item.put("useraccount_id", requester);
                item.put("target_type", "6");
                item.put("target_id", customer);
                item.put("relate_id", customer);
                item.put("msg_type", "confirm");
                item.put("create_state", "on");
                item.put("create_at", now);
                item.put("sender_id", uid);
                deliver(requester, frame("chat_service_change_result", new JSONArray().fluentAdd(item)));
                resp.put("relate_id", customer);
                resp.put("result", c.getString("result"));
                resp.put("relate_detail", server.info(server.users.get(customer), null));
            } else {
                error(resp, "no transfer request");
            }
            conn.send(frame("chat_service_change_result_resp", resp), false);
        }
    }

    /** A chat message (or a recall, msg_type tips_recall, whose msg_id is the recalled message's). */
    private void message(Connection conn, SchoolServer.User me, JSONObject c, JSONObject resp) {
        String msgId = c.getString("msg_id"), type = c.getString("msg_type");
        String targetType = c.getString("target_type"), target = c.getString("target_id");
        resp.put("account_id", me.accountId);
        resp.put("useraccount_id", me.id);
        resp.put("msg_id", msgId);
        resp.put("msg_type", type);
        List<String> to = new ArrayList<>();
        SchoolServer.Group g = server.groups.get(target);
        // target_type 3 or 5 means a group. Any other type goes to one account, and type 2 also
        // requires a friendship.
        boolean toGroup = "3".equals(targetType) || "5".equals(targetType);
        if (toGroup) {
            if (g == null || !g.members.containsKey(me.id)) {
                error(resp, "invalid group");
            } else if (g.status == 4 && !me.id.equals(g.manager)) {
                error(resp, "forbidden");
            } else {
                to.addAll(g.members.keySet());
                // The message goes to every member except the sender.
                to.remove(me.id);
            }
        } else if (!server.users.containsKey(target) || "2".equals(targetType) && !me.friends.contains(target)) {
            error(resp, "invalid friend");
        } else {
            to.add(target);
        }
        // A recall is refused unless this account sent the message with that msg_id.
        if ("tips_recall".equals(type) && !me.id.equals(messages.get(msgId))) {
            error(resp, "recall failed");
        }
        // Once any check has set an error, nothing is recorded or relayed.
        if (resp.getIntValue("errcode") == 0) {
            Object content = c.get("content");
            // content may be an object or JSON text starting with "{". Other strings carry no
            // file.
            JSONObject body = content instanceof JSONObject ? (JSONObject) content : null;
            if (content instanceof String && ((String) content).startsWith("{")) {
                body = JSON.parseObject((String) content);
            }
            // If body.url names a stored file, the reply gains convertState (0 when converted, -1
            // when not) and fileSize.
            SchoolServer.Stored f = body == null || body.getString("url") == null ? null : server.file(body.getString("url"));
            if (f != null) {
                resp.put("convertState", server.converted(f) ? 0 : -1);
                resp.put("fileSize", f.file.length());
            }
            // A recall leaves the sender record of its msg_id in place.
            if (!"tips_recall".equals(type)) {
                messages.put(msgId, me.id);
            }
            long now = System.currentTimeMillis();
            for (String r : to) {
                // In a group, each receiver sees the group as the target. In a one-to-one chat,
                // the receiver sees the sender as the target.
                relay(me, r, toGroup ? target : me.id, c, now);
            }
        }
        conn.send(frame("chat_resp", resp), false);
    }

    /** The message as the receiver sees it: its own ids, the sender, and the target from its side. */
    private void relay(SchoolServer.User me, String receiver, String seenTarget, JSONObject c, long now) {
        // The per-receiver fields are set on a clone rather than on c, because c is relayed again
        // for the next receiver.
        JSONObject item = (JSONObject) c.clone();
        // Content always goes out as JSON text, even when the sender sent an object.
        if (!(item.get("content") instanceof String)) {
            item.put("content", JSON.toJSONString(item.get("content")));
        }
        item.put("useraccount_id", receiver);
        item.put("account_id", server.users.get(receiver).accountId);
        item.put("sender_id", me.id);
        item.put("sender_name", me.name);
        item.put("target_id", seenTarget);
        item.put("create_state", "on");
        item.put("create_at", now);
        item.put("status", "0");
        deliver(receiver, frame("msg", new JSONArray().fluentAdd(item)));
    }

    private void group(Connection conn, SchoolServer.User me, String type, JSONObject c, JSONObject resp) {
        String target = c.getString("target_id");
        // Adding members with no target_id creates a new group, with the sender as its manager and
        // only member; the listed ids are added further down.
        boolean create = "chat_group_account_add".equals(type) && (target == null || target.isEmpty());
        SchoolServer.Group g = server.groups.get(target);
        List<String> ids = new ArrayList<>();
        // Ids that are not known accounts are dropped without an error.
        for (Object id : c.getJSONArray("useraccount_ids") == null ? new JSONArray() : c.getJSONArray("useraccount_ids")) {
            if (server.users.containsKey(String.valueOf(id))) {
                ids.add(String.valueOf(id));
            }
        }
        if (create) {
            g = new SchoolServer.Group();
            g.id = String.valueOf(server.nextId());
            g.type = "3";
            // Without a name, the group is named after the sender plus a fixed suffix.
            g.name = c.getString("name") == null ? me.name + "的群聊" : c.getString("name");
            g.manager = me.id;
            g.members.put(me.id, me.name);
            server.groups.put(g.id, g);
        }
        boolean manager = g != null && me.id.equals(g.manager);
        if (g == null || !g.members.containsKey(me.id)) {
            error(resp, "invalid group");
        } else if ("chat_group_forbidden_msg".equals(type) && !manager
                || "chat_group_account_del".equals(type) && !manager && !ids.equals(Collections.singletonList(me.id))) {
            error(resp, "not the group manager");
        }
        // An error is answered at once, and the group is left unchanged.
        if (resp.getIntValue("errcode") != 0) {
            conn.send(frame(type + "_resp", resp), false);
            return;
        }
        JSONObject item = new JSONObject(true);
        item.put("target_id", g.id);
        item.put("target_type", g.type);
        item.put("sender_id", me.id);
        item.put("create_state", "on");
        item.put("create_at", System.currentTimeMillis());
        // Receivers default to the members before the change, so removed members still hear about
        // their removal.
        List<String> to = new ArrayList<>(g.members.keySet());
        if ("chat_group_upd".equals(type) && c.getString("name") != null) {
            g.name = c.getString("name");
        } else if ("chat_group_account_upd".equals(type)) {
            JSONArray changed = new JSONArray();
            for (Object o : c.getJSONArray("group_upd_members") == null ? new JSONArray() : c.getJSONArray("group_upd_members")) {
                JSONObject m = (JSONObject) o;
                // A member may be named by useraccount_id or useraccountId. Ids that are not
                // members are skipped, and a missing nick_name keeps the old nickname.
                String id = m.getString("useraccount_id") != null ? m.getString("useraccount_id") : m.getString("useraccountId");
                if (g.members.containsKey(id)) {
                    g.members.put(id, m.getString("nick_name") == null ? g.members.get(id) : m.getString("nick_name"));
                    changed.add(new JSONObject(true).fluentPut("useraccountId", id)
                            .fluentPut("nick_name", g.members.get(id)).fluentPut("icon", server.users.get(id).icon));
                }
            }
            item.put("group_upd_members", changed);
        } else if ("chat_group_account_add".equals(type)) {
            JSONArray added = new JSONArray();
            for (String id : ids) {
                // Adding an account that is already a member replaces its group nickname with its
                // account name.
                g.members.put(id, server.users.get(id).name);
                added.add(new JSONObject().fluentPut("useraccount_id", id));
            }
            JSONArray members = new JSONArray();
            for (String id : g.members.keySet()) {
                members.add(server.info(server.users.get(id), g));
            }
            item.put("group_add_members", added);
            item.put("group_members", members);
            // The receivers are rebuilt so that new members are included.
            to = new ArrayList<>(g.members.keySet());
            resp.put("group_id", g.id);
            resp.put("account_id", me.accountId);
            resp.put("useraccount_id", me.id);
        } else if ("chat_group_account_del".equals(type)) {
            JSONArray removed = new JSONArray();
            for (String id : ids) {
                if (g.members.remove(id) != null) {
                    removed.add(new JSONObject().fluentPut("useraccount_id", id));
                }
            }
            if (!g.members.containsKey(g.manager)) {
                // If the manager has left, the first remaining member in the map's iteration order
                // takes over. An empty group gets an empty manager and status 0.
                g.manager = g.members.isEmpty() ? "" : g.members.keySet().iterator().next();
            }
            g.status = g.members.isEmpty() ? 0 : g.status;
            item.put("group_del_members", removed);
            resp.put("group_id", g.id);
        } else if ("chat_group_forbidden_msg".equals(type)) {
            // Any status value is stored; message treats 4 as muted. The manager who set it gets
            // only the reply.
            g.status = c.getIntValue("status");
            to.remove(me.id);
            resp.put("target_id", g.id);
        }
        // The group detail is read after the change, so receivers see the new state.
        item.put("group_detail", server.detail(g));
        for (String id : to) {
            deliver(id, frame(type, new JSONArray().fluentAdd(item)));
        }
        conn.send(frame(type + "_resp", resp), false);
    }

    /** Kept until acked; sent now to the account's connection if it has one. */
    private void deliver(String uid, String frame) {
        // The frame is stored even when the account has no connection, so open sends it later.
        pending(uid).add(frame);
        for (Connection c : connections) {
            boolean push = PUSH_CHANNEL.equals(c.session);
            if (push || uid.equals(server.sessions.get(c.session))) {
                // Every push-channel connection gets every delivered frame, but those copies are
                // never awaited.
                c.send(frame, !push);
            }
        }
    }

    private List<String> pending(String uid) {
        // An empty list is created on first use, so unread and open leave an entry behind even for
        // an account with no frames.
        return pending.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static void error(JSONObject resp, String message) {
        resp.put("errcode", -1);
        resp.put("errmsg", message);
    }

    private static String frame(String type, Object content) {
        JSONObject o = new JSONObject(true);
        o.put("event_type", type);
        // String content is taken as ready JSON text and not quoted again; anything else is
        // serialized to JSON.
        o.put("event_content", content instanceof String ? content : JSON.toJSONString(content));
        return o.toJSONString();
    }
}
