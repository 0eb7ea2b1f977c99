/*
 * Exercises the chat session and message helpers: sessions are looked up or created per chat type
 * and friend, messages are built from parsed event beans and saved into a session, then paged,
 * counted, read back and deleted. session() looks up before it creates, so repeated calls for one
 * friend share one session id, and receive() varies only id, type and time on a fixed JSON body.
 * The a1/u1 cookies are set before each test because the event JSON carries that same account and
 * user account.
 */
package com.velratix.wit.mvp.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.entity.EventContentBean;
import com.velratix.wit.entity.SendYChatMsgEntity;
import com.velratix.wit.mvp.account.CookieUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Chat sessions and messages stored through the helpers on the database TheApp opens, for the
 * logged-in account a1 / u1.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    @Before
    public void login() {
        // Same login as the contact tests: the cookie values a1 and u1 match the account_id and
        // useraccount_id in the event JSON below.
        CookieUtils.setCookies(RuntimeEnvironment.getApplication(), UrlConfig.getApiHost(),
                "yaccount=a1;yuseraccount=u1;geli-yschool=s1");
    }

    /**
     * Find-or-create for chat type "2": a null lookup means no session yet for that friend, so one
     * is created; a second call for the same friend takes the lookup path.
     */
    private static YChatMsgSession session(String friend) {
        YChatMsgSession found = YChatMsgSessionUtils.findSessionForCurrentUser("2", friend);
        return found != null ? found : YChatMsgSessionUtils.createSession(friend, "2", "u1", friend, friend, null);
    }

    /**
     * Incoming message from u2 whose content is a JSON string with text equal to the message id;
     * the escaped quotes keep content a string inside the outer JSON, and the summary check at the
     * end relies on text equalling the id.
     */
    private static YChatMsg receive(YChatMsgSession session, String msgId, String type, long time) {
        EventContentBean event = JSON.parseObject("{useraccount_id:'u1',account_id:'a1',sender_id:'u2',status:'0',"
                + "create_state:'off',content:'{\"text\":\"" + msgId + "\"}'}", EventContentBean.class);
        // Set after parsing so one template serves every message; create_at decides the
        // newest-first order the queries below return.
        event.setMsg_id(msgId);
        event.setMsg_type(type);
        event.setCreate_at(time);
        return YChatMsgUtils.createMsgFromEvent(event, session);
    }

    @Test
    public void sessionIsCreatedOnceAndCountsUnreadPerTarget() {
        // No session exists yet, so the first session("u2") takes the create path.
        assertNull(YChatMsgSessionUtils.findSessionForCurrentUser("2", "u2"));
        YChatMsgSession bob = session("u2");
        YChatMsgSession ann = session("u3");
        assertEquals(bob.getId(), session("u2").getId());

        // The count is set only on the session whose target is u2; Ann's session, target u3, keeps
        // 0.
        YChatMsgSessionUtils.updateUnreadCountForTarget("2", "u2", 3);
        assertEquals(3, YChatMsgSessionUtils.loadSessionById("" + bob.getId()).getUnread_msg_count());
        assertEquals(0, YChatMsgSessionUtils.loadSessionById("" + ann.getId()).getUnread_msg_count());
    }

    @Test
    public void messagesAreSavedPagedCountedAndDeleted() {
        YChatMsgSession bob = session("u2");
        String sid = "" + bob.getId();
        // Times 1000 to 4000 order the messages m1 < m2 < m3 < m4; m4 has type "text", a
        // notification type.
        receive(bob, "m1", "chat_text", 1000);
        receive(bob, "m2", "chat_text", 2000);
        YChatMsg m3 = receive(bob, "m3", "chat_text", 3000);
        YChatMsg m4 = receive(bob, "m4", "text", 4000);
        // A second m1 with the same origin id is not stored again: the returned message carries
        // status "unique" instead.
        assertEquals("unique", receive(bob, "m1", "chat_text", 1000).getStatus());

        // Newest first with a limit of 2: m4 then m3, so the empty type matches both "text" and
        // "chat_text".
        List<YChatMsg> recent = YChatMsgUtils.queryMsgsByType("", sid, 2);
        assertEquals("m4", recent.get(0).getOrgin_msg_id());
        assertEquals("m3", recent.get(1).getOrgin_msg_id());
        // Paging before m3's row id returns only older messages, newest first: m2 then m1; the
        // limit 10 is more than is left.
        List<SendYChatMsgEntity> page = YChatMsgUtils.queryMsgPageBeforeId("", sid, m3.getId(), "2", 10);
        assertEquals(2, page.size());
        assertEquals("m2", page.get(0).getOrgin_msg_id());
        assertEquals("m1", page.get(1).getOrgin_msg_id());

        // All four stored messages count, m4 included; the duplicate m1 did not add a fifth.
        assertEquals(4, YChatMsgUtils.countUnreadInSession(sid));
        // notification types ("text") are not unread chat messages
        assertEquals(3, YChatMsgUtils.queryUnreadMsgs(sid).size());

        // Row ids go in as one comma-separated string; removing m4 and m3 leaves two unread and no
        // row for origin id m3 under a1/u1.
        YChatMsgUtils.deleteMsgs(sid, m4.getId() + "," + m3.getId());
        assertEquals(2, YChatMsgUtils.countUnreadInSession(sid));
        assertNull(YChatMsgUtils.findMsgByOriginId("a1", "u1", "m3"));
        // the session now sums up the latest message left
        assertEquals("m2", YChatMsgSessionUtils.loadSessionById(sid).getLast_msg_summary());
    }
}
