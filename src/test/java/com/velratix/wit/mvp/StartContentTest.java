/*
 * Drives the app's start-up requests end to end against the server that ServerTestBase starts.
 * Each test seeds the server, starts the presenter or helper the app uses, waits for a callback or
 * a stored result, and checks what reached the app. The badge test first sends a chat message from
 * one user to another over the socket, then counts it for the receiver. The static-list test
 * checks the stored ad and the files unpacked from a zip. The update test reads the version
 * record, downloads the APK and checks the install screen.
 */
package com.velratix.wit.mvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.TheApp;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.entity.AdEntity;
import com.velratix.wit.entity.ListStaticResourcesEntity;
import com.velratix.wit.entity.VersionEntity;
import com.velratix.wit.lifecycle.BindBadgeManager;
import com.velratix.wit.mvp.adpresenter.AdShowPresenter;
import com.velratix.wit.mvp.adview.AdShowView;
import com.velratix.wit.mvp.offline.ListStaticHelper;
import com.velratix.wit.mvp.startpage.StartPageApi;
import com.velratix.wit.mvp.update.presenter.ApkDownloadPresenter;
import com.velratix.wit.mvp.update.presenter.UpdatePresenter;
import com.velratix.wit.mvp.update.repository.VersionRepository;
import com.ljy.devring.f.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * What the app fetches around its start: the start-page ad, the unread badge, the static resource
 * list with the offline pages, the version record with the APK.
 */
@RunWith(RobolectricTestRunner.class)
public class StartContentTest extends ServerTestBase {

    @Test
    public void theStartPageShowsTheAdWhileItRuns() throws Exception {
        // The window from 2000 to 2999 makes the ad current whatever the clock reads.
        server.setAd("2000-01-01 00:00:00", "2999-12-31 23:59:59", "http://img.example/ad.png", "http://img.example/go", 5);
        List<AdEntity> ads = new ArrayList<>();
        new AdShowPresenter(host, new AdShowView() {
            @Override
            public void onGetAdShowViewSucceed(AdEntity result) {
                ads.add(result);
            }

            @Override
            public void onGetAdShowError() {
            }
        }, new StartPageApi()).loadAd();
        waitFor(() -> ads.size() == 1);
        // The image URL only has to appear inside the default-ad field, not equal it.
        assertTrue(ads.get(0).getDefaultAd().contains("http://img.example/ad.png"));
    }

    @Test
    public void theBadgeShowsTheUnreadCountOfTheSignedInUser() throws Exception {
        server.addUser("r1", "ra1", "sch1", "收信人");
        server.addUser("r2", "ra2", "sch1", "发信人");
        server.befriend("r1", "r2");
        // r2 sends r1 a message over the chat socket
        List<String> frames = new ArrayList<>();
        // The value login returns for r2 becomes the socket path, so r2 sends without any cookie
        // on the app side.
        String url = UrlConfig.toWsUrl(server.login("r2"));
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        // The event content is a JSON string inside the frame, hence the doubled escapes;
        // target_id r1 addresses the text to r1.
        socket.send("{\"event_type\":\"msg\",\"event_content\":\"{\\\"msg_id\\\":\\\"m1\\\",\\\"msg_type\\\":\\\"chat_text\\\","
                + "\\\"target_type\\\":\\\"2\\\",\\\"target_id\\\":\\\"r1\\\",\\\"content\\\":\\\"你好\\\"}\"}");
        // Any frame coming back is taken to mean the server has handled the send, so the message
        // exists before r1 signs in.
        waitFor(() -> !frames.isEmpty());
        socket.close(1000, "done");

        signIn("r1");
        new BindBadgeManager(host);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        waitFor(() -> sent.stream().anyMatch(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())));
        // One message was sent, so badge_count must be 1; the default of -1 makes a missing extra
        // fail.
        assertEquals(1, sent.stream().filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()))
                .findFirst().get().getIntExtra("badge_count", -1));
    }

    @Test
    public void theStaticListStoresTheAdAndUnpacksTheOfflinePages() throws Exception {
        server.addUser("l1", "la1", "sch1", "孙老师");
        // An empty link and a duration of 3 are also set, but only the image URL is checked once
        // the list is stored.
        server.setAd("2000-01-01 00:00:00", "2999-12-31 23:59:59", "http://img.example/splash.png", "", 3);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip holds a single entry under appmessages/, the resource's own name, and the test
        // expects it under the same relative path in the push directory.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("appmessages/index.html"));
            out.write("<html>离线首页</html>".getBytes(StandardCharsets.UTF_8));
        }
        server.addStaticResource("appmessages", zip.toByteArray());
        signIn("l1");

        ListStaticHelper.INSTANCE.syncStaticResources(host);
        // "on" in the resources preference marks the sync as finished, so the ad JSON is read only
        // after it appears.
        waitFor(() -> "on".equals(TheApp.PF.getResources()));
        // The advertise preference holds the ad as JSON text, which parses back into the AdBean
        // shape.
        ListStaticResourcesEntity.AdBean ad = JSON.parseObject(TheApp.PF.getAdvertise(), ListStaticResourcesEntity.AdBean.class);
        assertEquals("http://img.example/splash.png", ad.getImgUrl());
        assertEquals("<html>离线首页</html>", new String(Files.readAllBytes(
                new File(UrlConfig.getPushDir(), "appmessages/index.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aNewerVersionIsFoundAndItsApkDownloadedAndOfferedForInstall() throws Exception {
        // A 50000-byte pattern of i*7 makes a truncated or reordered download fail the byte
        // comparison.
        byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        server.setApk(999, "9.9.9", apk);
        List<VersionEntity> versions = new ArrayList<>();
        // versions::add serves as the update view and collects each version record the presenter
        // delivers.
        new UpdatePresenter(host, versions::add, new VersionRepository()).checkUpdate();
        waitFor(() -> versions.size() == 1);
        VersionEntity version = versions.get(0);
        // The server's version code comes back as the string "999".
        assertEquals("999", version.getEducate81_versionCode());

        new ApkDownloadPresenter(host).startUpdate(version.getEducate81_versionName(),
                UrlConfig.toDownloadUrl(version.getEducate81_versionUrl()));
        // The download ends by starting an activity, so the test waits for any started activity
        // and then checks that it is a package-archive view intent.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file takes its name from the version name, so 9.9.9 gives
        // example_app_9.9.9.apk, and its bytes must match the served ones exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(c.a(host), "example_app_9.9.9.apk").toPath()));
    }
}
