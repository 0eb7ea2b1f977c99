/*
 * Calls MainWebViewActivity's chat-page bridge methods end to end. Another account's device sends
 * frames through the server, the test waits until Ann's app has stored the rows, and then it calls
 * the bridge method directly. Each test checks the JSON the method returns, the rows in the
 * database, and the script URLs recorded on page. The nested Contacts provider, the shadow media
 * player with registered clip lengths, and a service bound by hand supply what the phone would.
 * Most checks go through waitFor because socket traffic and playback finish on other threads or
 * after looper time.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjt2325.cameralibrary.JCameraView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.velratix.wit.R;
import com.ljy.devring.DevRing;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayer;
import com.velratix.wit.mvp.websocket.GroupMemberHelper;
import com.velratix.wit.mvp.websocket.JieLongHelper;
import com.velratix.wit.mvp.websocket.YChatMsgSessionUtils;
import com.velratix.wit.mvp.websocket.YChatMsgUtils;
import com.velratix.wit.service.PlayVoiceBinderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat page's other bridge jobs on Main: opening a chat and paging back, group members,
 * friends and phone contacts, relays, voice playback and the chat's media viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBridgeTest extends ChatTestBase {

    /** The phone's address book. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can reach the cursor after the app has used it and check that it was
         * closed. Each query overwrites it.
         */
        static Cursor handedOut;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the app asks for. addRow below throws if that
            // projection does not have exactly three columns.
            MatrixCursor rows = new MatrixCursor(projection);
            handedOut = rows;
            // The three rows give the expected outcome. The first number, with its country code
            // and spaces, comes out as the 11 digits 13800000000. The landline is dropped, and the
            // last number already has 11 digits, so the app returns two entries.
            rows.addRow(new Object[]{7, "+86 138 0000 0000", "Ann"});
            rows.addRow(new Object[]{8, "010-12345678", "Office"});
            rows.addRow(new Object[]{9, "13900001111", "Cy"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded so Robolectric can register it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert returns null, and delete and update report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Bob posts to the group from his phone; returns the row Ann's app stored. */
    private YChatMsg post(Device bobsPhone, String group, String msgId, String type, String content) throws InterruptedException {
        // Target type "3" matches the type the groups in these tests are created with, so Ann's
        // app files the message under that group's session.
        bobsPhone.send("msg", new JSONObject().fluentPut("msg_id", msgId).fluentPut("msg_type", type)
                .fluentPut("target_type", "3").fluentPut("target_id", group).fluentPut("content", content));
        // The row arrives over Ann's socket on another thread, so the test polls until it exists
        // and then reads it once more to return it.
        waitFor(() -> stored(msgId) != null);
        return stored(msgId);
    }

    @Test
    public void groupChatOpensWithItsUnreadMessagesReadThenPagesBack() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        String group = "g" + ann;
        server.addGroup(group, "3", "Team", ann, ann, bob);
        Device bobsPhone = new Device(bob);
        open(ann);
        YChatMsg first = post(bobsPhone, group, "p1", "chat_text", "{\"text\":\"one\"}");
        post(bobsPhone, group, "p2", "chat_text", "{\"text\":\"two\"}");
        YChatMsg last = post(bobsPhone, group, "p3", "chat_text", "{\"text\":\"three\"}");
        // the session's count is raised after the row is stored
        waitFor(() -> YChatMsgSessionUtils.findSessionForCurrentUser("3", group) != null
                && YChatMsgSessionUtils.findSessionForCurrentUser("3", group).getUnread_msg_count() == 3);
        YChatMsgSession chat = YChatMsgSessionUtils.findSessionForCurrentUser("3", group);

        String sid = "" + chat.getId();
        // The reply lists all three unread messages newest first, so index 0 holds "three". The
        // call also clears the session's unread count and its unread rows.
        JSONArray shown = JSON.parseArray(main.initGroupChatMsg(new JSONObject().fluentPut("session_id", sid)
                .fluentPut("target_id", group).fluentPut("msg_type", "chat_text").fluentPut("target_type", "3").toJSONString()));
        assertEquals(3, shown.size());
        assertEquals("three", shown.getJSONObject(0).getJSONObject("content").getString("text"));
        assertEquals("Bob", shown.getJSONObject(0).getJSONObject("data").getString("nick_name"));
        assertEquals(0, YChatMsgSessionUtils.loadSessionById(sid).getUnread_msg_count());
        assertTrue(YChatMsgUtils.queryUnreadMsgs(sid).isEmpty());
        // The total of 2 is the group's member count (Ann and Bob), not the number of messages.
        waitFor(() -> page.has("updateTitle", "\"total\":2"));

        // Paging back from the id of p3 returns the rows older than it, newest first: p2 at index
        // 0 and p1 at index 1.
        JSONArray older = JSON.parseArray(main.ajaxMoreGroupChatMsg(new JSONObject().fluentPut("msg_type", "chat_text")
                .fluentPut("session_id", sid).fluentPut("last_id", "" + last.getId()).toJSONString()));
        assertEquals(2, older.size());
        assertEquals("p2", older.getJSONObject(0).getString("orgin_msg_id"));
        assertEquals(first.getId(), older.getJSONObject(1).getLong("id"));
        assertEquals("Bob", older.getJSONObject(1).getJSONObject("data").getString("nick_name"));
    }

    @Test
    public void groupMembersAndDetailForThePage() throws Exception {
        // Bob's name contains an apostrophe, so the last check can see it escaped as O\'Neil
        // inside the script's quoted argument.
        String ann = user("Ann"), bob = user("O'Neil"), cy = user("Cy");
        String group = "g" + ann;
        server.addGroup(group, "3", "Team", ann, ann, bob, cy);
        server.befriend(ann, bob);
        open(ann);
        openChat("3", group);

        // A count of 0 returns all three members. Swapping ":0" for ":2" in the JSON text asks for
        // a count of 2 and gets two back.
        String all = new JSONObject().fluentPut("group_id", group).fluentPut("count", 0).toJSONString();
        assertEquals(3, JSON.parseArray(main.getGroupChatAllStuDetail(all)).size());
        assertEquals(2, JSON.parseArray(main.getGroupChatAllStuDetail(all.replace(":0", ":2"))).size());
        JSONObject detail = JSON.parseObject(main.getGroupChatDetail(all));
        assertEquals("Team", detail.getJSONObject("group_detail").getString("name"));
        // group_account_name is the calling account's own name in the group, so it reads Ann.
        assertEquals("Ann", detail.getString("group_account_name"));

        YChatGroupAccount bobInGroup = GroupMemberHelper.findMember(group, bob);
        // The member is looked up by the group-account row id. friend_status "1" comes from
        // befriending Ann and Bob above.
        JSONObject member = JSON.parseObject(main.getUserInfomation(new JSONObject().fluentPut("target_type", "3")
                .fluentPut("id", "" + bobInGroup.getId()).toJSONString()));
        assertEquals(bob, member.getString("group_useraccount_id"));
        assertEquals("1", member.getString("friend_status"));
        // one the group does not hold: nothing
        assertEquals("", main.getUserInfomation(new JSONObject().fluentPut("target_type", "3")
                .fluentPut("group_useraccount_id", "nobody").toJSONString()));
        // the member's profile, fetched again, reaches the page's script as one quoted string
        waitFor(() -> page.has("updateUserInfomation", "O\\'Neil"));
    }

    @Test
    public void personalChatStartedFromTheFriendList() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        server.befriend(ann, bob);
        open(ann);

        // Bob is Ann's only friend, so he is the first and only entry in the list.
        JSONArray friends = JSON.parseArray(main.initFriendData("invite_personal"));
        assertEquals(bob, friends.getJSONObject(0).getString("friend_useraccount_id"));
        // Starting the chat creates the personal session, type "2". The page is then sent to a URL
        // carrying the session's id as informId and Bob's id as targetId.
        main.startPersonalChat(new JSONObject().fluentPut("target_type", "2").fluentPut("target_id", bob).toJSONString());
        YChatMsgSession chat = YChatMsgSessionUtils.findSessionForCurrentUser("2", bob);
        assertNotNull(chat);
        String url = "/appmessages/personalchat.jsp?informId=" + chat.getId();
        waitFor(() -> page.has(url, "targetId=" + bob));

        // the page loads and asks for the chat's data
        main.onWebViewPageStarted(page, page.loaded.stream().filter(u -> u.contains(url)).findFirst().get());
        openChat("2", bob);
        assertEquals("Bob", JSON.parseObject(main.getOtherUser()).getString("nick_name"));
        assertEquals("Bob", main.getChatTitle(new JSONObject().fluentPut("target_id", bob).fluentPut("target_type", "2").toJSONString()));
        // An empty JSON object is enough: the detail comes from the chat opened above, and its
        // session_id matches the session startPersonalChat created.
        JSONObject detail = JSON.parseObject(main.getPersonalChatDetail("{}"));
        assertEquals("" + chat.getId(), detail.getString("session_id"));
        assertEquals(bob, detail.getJSONObject("friend").getString("friend_useraccount_id"));
    }

    @Test
    public void phoneContactsAreAskedForThenRead() throws Exception {
        open(user("Ann"));
        // a phone with no address book to ask
        assertEquals("[]", main.initContacts());
        // Registering Contacts under the contacts authority sends the app's later address-book
        // queries to the rows above. Before this, initContacts finds nothing and returns an empty
        // array.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        main.checkContactsJurisdiction();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric records the permission request but never answers it. The grant is set on the
        // shadow first, so the app's own check passes, and then the result callback is called by
        // hand.
        main.onRequestPermissionsResult(16, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> page.has("checkAppResult('true')"));

        // numbers kept as 11 digits, others left out
        JSONArray phones = JSON.parseArray(main.initContacts());
        assertEquals(2, phones.size());
        assertEquals("13800000000", phones.getJSONObject(0).getString("phone"));
        assertEquals("Cy", phones.getJSONObject(1).getString("name"));
        // The id is 1, not the provider's 9, so the app numbers the entries it keeps rather than
        // copying the row's id.
        assertEquals(1, phones.getJSONObject(1).getIntValue("id"));
        // The cursor the provider handed out must be closed by the app once it has read it.
        assertTrue(Contacts.handedOut.isClosed());
    }

    @Test
    public void relayPostedInTheGroupIsRecordedThenReadWhenTheChatOpens() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        String group = "g" + ann;
        server.addGroup(group, "3", "Team", ann, ann, bob);
        Device bobsPhone = new Device(bob);
        open(ann);

        post(bobsPhone, group, "j", "chat_jielong", "{\"jielongId\":\"r1\",\"title\":\"Trip\"}");
        // Before the chat is opened, the posted relay is listed as unread with its title taken
        // from the message content. Opening the chat empties that list.
        assertEquals("Trip", JieLongHelper.listUnreadJielong(group, "0", "2").get(0).getJielong_title());
        waitFor(() -> page.has("createNewBTDiv"));
        openChat("3", group);
        assertTrue(JieLongHelper.listUnreadJielong(group, "0", "2").isEmpty());
    }

    @Test
    public void unreadVoiceMessagesPlayInTurnAndThePageIsTold() throws Exception {
        annAndHerFriendBob();
        PlayVoiceBinderService player = Robolectric.setupService(PlayVoiceBinderService.class);
        // The service is created directly and its binder is registered with the shadow, so the
        // activity's bindService connects to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayVoiceBinderService.class),
                player.onBind(new Intent()));
        for (String id : new String[]{"v1", "v2"}) {
            // Each voice URL is registered with a 1000 ms duration. The shadow player therefore
            // completes each clip after one second of main-looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConfig.toApiUrl("/files/" + id + ".amr")),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            bobsPhone.send("msg", message(ann, id, "").fluentPut("msg_type", "chat_voice")
                    .fluentPut("content", "{\"url\":\"/files/" + id + ".amr\",\"seconds\":\"1\"}"));
            waitFor(() -> stored(id) != null);
        }
        long v1 = stored("v1").getId(), v2 = stored("v2").getId();
        openChat("2", bob);

        // After v1 ends, the app goes on to the next unread voice message, v2. Each 2 s idleFor
        // covers one 1 s clip and its completion.
        main.playVoice("" + v1, "/files/v1.amr");
        waitFor(() -> page.has("playVoiceByApp('" + v1 + "')"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.has("finishPlayVoiceByApp('" + v1 + "')"));
        assertTrue(page.has("playVoiceByApp('" + v2 + "')"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.has("finishPlayVoiceByApp('" + v2 + "')"));
        // The second clip's row ends with read set to "1".
        assertEquals("1", DevRing.a(YChatMsg.class).loadOne(v2).getRead());
        // The start of v1 reaches the page exactly once, so finishing it does not replay it.
        assertEquals(1, page.loaded.stream().filter(u -> u.contains("playVoiceByApp('" + v1 + "')") && !u.contains("finish")).count());
    }

    @Test
    public void audioAskedBeforeThePlayerIsBoundPlaysOnceItIs() throws Exception {
        open(user("Ann"));
        PlayVoiceBinderService player = Robolectric.setupService(PlayVoiceBinderService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayVoiceBinderService.class),
                player.onBind(new Intent()));
        String audio = UrlConfig.toApiUrl("/files/lesson.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The audio is handed over by URL only, and the page is told with an empty id. The player
        // ends up playing the registered clip.
        main.playAudio(audio);
        waitFor(() -> page.has("playVoiceByApp('')"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void photoTakenInTheChatIsShownThenUploadedThenSent() throws Exception {
        annAndHerFriendBob();
        openChat("2", bob);
        shadowOf(app).grantPermissions(BasePermissionWebViewActivity.CAMERA_AUDIO_PERMISSIONS);

        main.classcircleTakephoto();
        // The camera intent the app started for a result is captured and used to build
        // CameraActivity, as the system would.
        ShadowActivity.IntentForResult toCamera = shadowOf(main).getNextStartedActivityForResult();
        // The picture is supplied before the camera screen is built, so pressing its shutter
        // returns that file.
        JCameraView.supplyPicture(MediaScreensTest.picture(app, "snap.png").getPath());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        MediaScreensTest.shutter(camera).performClick();
        // The camera's result code and intent are handed back to main, as the system would after
        // the camera finishes.
        shadowOf(main).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> page.has("createNewGMDiv", "chat_img"));

        JSONObject sent = bobsPhone.got("msg", m -> "chat_img".equals(m.getString("msg_type")));
        // The URL Bob receives lies under the IM server's files path, so the photo was uploaded
        // before the message went out.
        assertTrue(JSON.parseObject(sent.getString("content")).getString("url").startsWith(UrlConfig.toImUrl("/files/")));
        waitFor(() -> "1".equals(stored(sent.getString("msg_id")).getStatus()));
    }

    @Test
    public void classCirclePostGoesToTheOpenClassChatAndToTheOtherChosenClass() throws Exception {
        String ann = user("Ann"), bob = user("Bob");
        String one = "k" + ann, two = "l" + ann;
        server.addGroup(one, "5", "一班", ann, ann, bob);
        server.addGroup(two, "5", "二班", ann, ann, bob);
        Device bobsPhone = new Device(bob);
        open(ann);
        YChatMsgSession chat = openChat("5", one);

        // CreatClassRingActivity's result, as Main receives it
        main.onActivityResult(main.REQUEST_CLASSRING_CODE, Activity.RESULT_OK, new Intent().putExtra("articleStr",
                new JSONObject().fluentPut("id", "a1").fluentPut("msg_type", "classes_article").fluentPut("content", "{\"text\":\"春游\"}")
                        .fluentPut("session_id", "" + chat.getId()).fluentPut("group_ids", one + ";" + two + ";").toJSONString()));
        // The post is sent once per class in group_ids, which is split on ';' (with a trailing
        // separator). Each copy's msg_id is the article id, an underscore and the group id, for
        // example "a1_" plus one.
        assertEquals(one, bobsPhone.got("msg", m -> ("a1_" + one).equals(m.getString("msg_id"))).getString("target_id"));
        assertEquals(two, bobsPhone.got("msg", m -> ("a1_" + two).equals(m.getString("msg_id"))).getString("target_id"));
        // The copy sent to the second class is confirmed too, reaching status "1".
        waitFor(() -> "1".equals(stored("a1_" + two).getStatus()));
    }

    /** A file uploaded from Bob's phone as the app uploads it; the server answers with its url. */
    private static String upload(File file) throws IOException {
        // The upload is a multipart form with a single "file" part sent as an octet stream.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        // The server's host and port are read from the wit.server system property.
        Request request = new Request.Builder().url("http://" + System.getProperty("wit.server") + "/intfapp/appmessages/upload.do")
                .post(body).build();
        // try-with-resources closes the response, and so releases its connection, even if parsing
        // fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("url");
        }
    }

    @Test
    public void chatPictureAndVideoOpenAtTheTappedOneAndShow() throws Exception {
        annAndHerFriendBob();
        String picture = upload(MediaScreensTest.picture(app, "sent.png"));
        File clip = new File(app.getCacheDir(), "sent.mp4");
        // The clip is an empty file. Playback relies on the media info registered for its URL, a
        // 5000 ms duration.
        new FileOutputStream(clip).close();
        String video = upload(clip);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        bobsPhone.send("msg", message(ann, "i1", "").fluentPut("msg_type", "chat_img")
                .fluentPut("content", "{\"url\":\"" + picture + "\",\"fileCategory\":4}"));
        bobsPhone.send("msg", message(ann, "t1", "hi"));
        bobsPhone.send("msg", message(ann, "v2", "").fluentPut("msg_type", "chat_video")
                .fluentPut("content", "{\"url\":\"" + video + "\",\"fileCategory\":2,\"video_duration\":\"00:05\"}"));
        // Only the last of the three messages is waited for, which relies on them being stored in
        // the order they were sent.
        waitFor(() -> stored("v2") != null);
        String sid = "" + YChatMsgSessionUtils.findSessionForCurrentUser("2", bob).getId();

        // The viewer is opened at the tapped video, identified by its URL, its session and its row
        // id.
        main.showChatImgSource(video, sid, "" + stored("v2").getId());
        VideoActivity viewer = Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The text message is left out, so the pager holds the picture and the video. The tapped
        // video sits at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The picture loads in the background, so the test polls until a LargeImageView has a
        // drawable.
        waitFor(() -> MediaScreensTest.views(pager, LargeImageView.class).stream().anyMatch(v -> v.getDrawable() != null));
        assertTrue(MediaScreensTest.views(pager, NiceVideoPlayer.class).stream().anyMatch(NiceVideoPlayer::isPlaying));
    }
}
