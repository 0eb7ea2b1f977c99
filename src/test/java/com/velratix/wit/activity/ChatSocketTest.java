/*
 * Drives Main's chat over real sockets: Ann's app is on one side, and other accounts' Device
 * objects, holding their own connections, are on the other. Each test triggers an action from one
 * side and then checks the frames a device got, the rows Ann's app stored, and the script calls
 * recorded on page. A stored message's status tracks its life as these tests see it: "-1" while
 * sending, "1" once confirmed, "2" recalled, "3" failed, and "0" for one received but not yet
 * read. The last test runs BinderService on its own with a bus subscriber registered.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ljy.devring.DevRing;
import com.velratix.wit.R;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.websocket.FriendStore;
import com.velratix.wit.mvp.websocket.GroupHelper;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.service.BinderService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat as Main runs it, against the stand-in server on loopback: the app's socket, its JS
 * bridge methods and its database on one side, other accounts' devices (plain sockets) on the other;
 * and the background service on the server's push channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest extends ChatTestBase {

    @Test
    public void sentMessageIsStoredReturnedToThePageDeliveredAndConfirmed() throws Exception {
        annAndHerFriendBob();
        YChatMsgSession chat = openChat("2", bob);

        // send returns the rows handed back to the page as a JSON array, with the new message
        // first.
        String shown = send(chat, "m1", "hi");
        assertEquals("hi", JSON.parseArray(shown).getJSONObject(0).getJSONObject("content").getString("text"));
        JSONObject delivered = bobsPhone.got("msg", m -> "m1".equals(m.getString("msg_id")));
        assertEquals(ann, delivered.getString("sender_id"));
        // The content Bob receives is the JSON text the page sent, unchanged.
        assertEquals("{\"text\":\"hi\"}", delivered.getString("content"));
        // chat_resp: sending (-1) -> sent (1)
        waitFor(() -> "1".equals(stored("m1").getStatus()));
        assertEquals("hi", YChatMsgSessionUtils.loadSessionById("" + chat.getId()).getLast_msg_summary());
    }

    @Test
    public void messageFromAnotherAccountIsStoredCountedShownAndAcked() throws Exception {
        annAndHerFriendBob();

        bobsPhone.send("msg", message(ann, "p1", "hello"));
        waitFor(() -> stored("p1") != null);
        // A message received from someone else is stored with status "0".
        assertEquals("0", stored("p1").getStatus());
        // the session's count is raised after the row is stored
        waitFor(() -> YChatMsgSessionUtils.findSessionForCurrentUser("2", bob) != null
                && YChatMsgSessionUtils.findSessionForCurrentUser("2", bob).getUnread_msg_count() == 1);
        YChatMsgSession chat = YChatMsgSessionUtils.findSessionForCurrentUser("2", bob);
        assertEquals("hello", chat.getLast_msg_summary());
        waitFor(() -> page.has("globalFn.updateCount('1')") && page.has("appNews.createNewBTDiv", "hello"));
        // The server's count of unacknowledged messages for Ann drops to zero once her app
        // acknowledges the delivery.
        waitFor(() -> server.unacked(ann) == 0);
    }

    @Test
    public void ownMessageIsRecalledButAnothersIsNot() throws Exception {
        annAndHerFriendBob();
        YChatMsgSession chat = openChat("2", bob);
        send(chat, "m1", "oops");
        waitFor(() -> "1".equals(stored("m1").getStatus()));

        // The returned text contains 200 when the recall request was accepted.
        assertTrue(main.withdrawGroupChatMsg("" + stored("m1").getId()).contains("200"));
        // Bob receives a tips_recall frame carrying the recalled message's id.
        bobsPhone.got("msg", m -> "tips_recall".equals(m.getString("msg_type")) && "m1".equals(m.getString("msg_id")));
        waitFor(() -> "2".equals(stored("m1").getStatus()));
        waitFor(() -> page.has("changeGroupMsgStatus", "\"status\":\"2\"", "你撤回了一条消息"));

        // the server refuses to recall Bob's message: it stays as it was, the page gets the prompt
        bobsPhone.send("msg", message(ann, "p1", "mine"));
        waitFor(() -> stored("p1") != null);
        main.withdrawGroupChatMsg("" + stored("p1").getId());
        String id = "\"id\":\"" + stored("p1").getId() + "\"";
        waitFor(() -> page.has("changeGroupMsgStatus", id, "服务器撤回消息失败!"));
        // The refused recall leaves the page showing status "1", and status "2" never appears.
        assertTrue(page.has("changeGroupMsgStatus", id, "\"status\":\"1\""));
        assertFalse(page.has("changeGroupMsgStatus", id, "\"status\":\"2\""));
    }

    @Test
    public void friendRequestIsShownThenAccepted() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        Device bobsPhone = new Device(bob);
        open(ann);

        bobsPhone.send("friend_add", new JSONObject().fluentPut("friend_useraccount_id", ann)
                .fluentPut("friend_status", 0).fluentPut("apply_msg", "I am Bob"));
        // The badge text turns to "1" once the request has been stored.
        waitFor(() -> "1".contentEquals(main.gainableMsgText.getText()));
        YChatFriend request = FriendStore.findPersonalFriend(bob);
        assertEquals(0, request.getStatus());
        assertEquals("I am Bob", request.getApply_msg());

        // the page's call comes on the bridge thread; a WebView takes loads on the main thread only
        main.webView = page = new Page(main) {
            @Override
            public void loadUrl(String url) {
                if (Looper.myLooper() == Looper.getMainLooper()) super.loadUrl(url);
            }
        };
        // fromPage runs sendApply on the bridge thread and then idles the main looper, so any load
        // it posted to main is recorded.
        fromPage(() -> main.sendApply(new JSONObject().fluentPut("status", 1).fluentPut("fyuserAccountId", bob)
                .fluentPut("nickName", "Bobby").toJSONString()));
        // The acceptance reaches Bob as friend_status 1, with Ann's account in friend_detail.
        JSONObject accepted = bobsPhone.got("friend_add", f -> f.getIntValue("friend_status") == 1);
        assertEquals(ann, accepted.getJSONObject("friend_detail").getString("useraccountId"));
        assertEquals(1, FriendStore.findPersonalFriend(bob).getStatus());
        assertNotNull(YChatMsgSessionUtils.findSessionForCurrentUser("2", bob));
        waitFor(() -> page.has("frienddetail.jsp?useraccount_id=" + bob));
    }

    @Test
    public void removedFriendIsToldAndDeleted() throws Exception {
        annAndHerFriendBob();
        openChat("2", bob);

        // The friend to delete is named by useraccount_id in the argument JSON.
        main.deleteFriend("{\"useraccount_id\":\"" + bob + "\"}");
        assertEquals(ann, bobsPhone.got("friend_del", f -> true).getString("target_id"));
        waitFor(() -> FriendStore.findPersonalFriend(bob) == null);
        waitFor(() -> page.has("/appmessages/index.jsp"));
    }

    @Test
    public void groupRenamedHereAndMemberAddedElsewhere() throws Exception {
        String ann = user("Ann"), bob = user("Bob"), cy = user("Cy");
        String group = "g" + ann;
        server.addGroup(group, "3", "Team", ann, ann, bob);
        Device bobsPhone = new Device(bob);
        open(ann);
        openChat("3", group);

        // The group is named by its row id, not its group id. Option "group" renames the group
        // itself, which reaches Bob as a chat_group_upd frame.
        main.updateNickName(new JSONObject().fluentPut("id", "" + GroupHelper.findGroupByGroupId(group).getId())
                .fluentPut("option", "group").fluentPut("targetType", "3").fluentPut("name", "Team 2").toJSONString());
        JSONObject renamed = bobsPhone.got("chat_group_upd", g -> true);
        assertEquals("Team 2", renamed.getJSONObject("group_detail").getString("nickName"));
        assertTrue(page.has("createNewBTDiv", "你修改群名为Team 2"));

        // Bob adds Cy from his device. Ann's app stores the new member, and the active count rises
        // from 2 to 3.
        bobsPhone.send("chat_group_account_add", new JSONObject().fluentPut("target_id", group)
                .fluentPut("useraccount_ids", new JSONArray().fluentAdd(cy)));
        waitFor(() -> GroupMemberHelper.findMember(group, cy) != null);
        assertEquals(3, GroupMemberHelper.countActiveMembers(group));
        waitFor(() -> page.has("createNewBTDiv", "Bob邀请Cy、加入了群聊") && page.has("updateTitle", "\"total\":3"));
    }

    @Test
    public void secondLoginElsewhereLogsThisDeviceOut() throws Exception {
        String ann = user("Ann");
        open(ann);

        // A second connection for the same account pushes Ann's first device out. The old device
        // shows a notice dialog and clears its session id.
        Device annsOtherPhone = new Device(ann);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您的账号已在另一台设备登录，当前设备已下线",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertTrue(CookieUtils.getSessionId() == null || CookieUtils.getSessionId().isEmpty());
        // The newer device stays connected and receives no frames of its own.
        assertTrue(annsOtherPhone.open);
        assertTrue(annsOtherPhone.frames.isEmpty());
    }

    @Test
    public void lostLinkShowsTheBarFailsThePendingMessageThenReconnectsAndItIsResent() throws Exception {
        annAndHerFriendBob();
        YChatMsgSession chat = openChat("2", bob);

        // With no active network and the socket cancelled, the app's next send finds the link
        // down.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.webSocket.cancel();
        send(chat, "m1", "later");
        // the retry (3 s after the loss) finds no network
        waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so the retry timer runs after about
            // six polls and marks the message failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "3".equals(stored("m1").getStatus());
        });
        assertEquals("已断开，请检查你的网络设置", ((TextView) main.findViewById(R.id.networkTv)).getText().toString());
        assertTrue(page.has("changeGroupMsgStatus", "\"status\":\"3\""));

        // the new connection opens: the bar goes, and the page resends the failed message
        waitFor(() -> main.findViewById(R.id.networkLL).getVisibility() == View.GONE);
        // Resending takes the row id. Bob receives the same msg_id and content, and the row
        // returns to status "1".
        main.resendGroupChatMsg("" + stored("m1").getId());
        assertEquals("{\"text\":\"later\"}", bobsPhone.got("msg", m -> "m1".equals(m.getString("msg_id"))).getString("content"));
        waitFor(() -> "1".equals(stored("m1").getStatus()));
    }

    @Test
    public void transferAcceptedStartsTheServiceChatAndTellsTheAsker() throws Exception {
        String ann = user("Ann"), sam = user("Sam"), cy = user("Cy");
        server.befriend(ann, sam);
        Device samsPhone = new Device(sam);
        open(ann);

        // Sam asks Ann to take over the service of Cy, and the request is stored under msg_id t1.
        samsPhone.send("chat_service_change", new JSONObject().fluentPut("friend_useraccount_id", ann).fluentPut("target_id", cy)
                .fluentPut("msg_id", "t1").fluentPut("msg_type", "confirm").fluentPut("content", "{\"text\":\"please\"}"));
        waitFor(() -> stored("t1") != null);
        main.serviceChangeResult(new JSONObject().fluentPut("statusCode", "200").fluentPut("sender_id", sam)
                .fluentPut("relate_id", cy).fluentPut("orgin_msg_id", "t1").toJSONString());
        // Accepting with statusCode 200 writes result true into the stored request's content.
        assertEquals("true", JSON.parseObject(stored("t1").getContent()).getString("result"));
        assertEquals(cy, samsPhone.got("chat_service_change_result", r -> r.getBooleanValue("result")).getString("relate_id"));
        waitFor(() -> page.has("createNewBTDiv", "你已接收转接请求,本次服务已开始") && page.has("/appmessages/index.jsp"));
        // Accepting also creates a session of type "6" for Cy.
        assertNotNull(YChatMsgSessionUtils.findSessionForCurrentUser("6", cy));
    }

    /** Records the event types that reach DevRing's bus. */
    public static class BusEvents {
        /**
         * A copy-on-write list lets the test thread read it while events may be added from another
         * thread.
         */
        final List<String> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(String type) {
            types.add(type);
        }
    }

    @Test
    public void backgroundServiceJoinsThePushChannelAndPostsItsEventsOnTheBus() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        server.befriend(ann, bob);
        Device annsPhone = new Device(ann);
        BusEvents bus = new BusEvents();
        // The subscriber is registered before the service starts so that no event is missed. It is
        // unregistered in finally so it cannot outlive this test.
        DevRing.d().register(bus);
        try {
            // startCommand passes flags 0 and start id 1, after which the service opens its own
            // connection as Ann.
            ServiceController<BinderService> service = Robolectric.buildService(BinderService.class).create().startCommand(0, 1);
            // Polls the logs until the service reports its socket opened.
            waitFor(() -> logged("Open:"));
            // The service holds a wake lock while connected, and destroying the service releases
            // it.
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            annsPhone.send("msg", message(bob, "n1", "hi"));
            // A message from Ann's other device reaches the bus as a "msg" event.
            waitFor(() -> bus.types.contains("msg"));

            // destroyed, it lets the phone sleep again
            service.destroy();
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            DevRing.d().unregister(bus);
        }
    }
}
