/*
 * Drives the main screen's JavaScript bridge under Robolectric the way a loaded page would, then
 * checks what reaches the device and what comes back to the page. Each test opens the main
 * activity, calls a bridge method through fromPage, and then plays the platform's part. That means
 * granting permissions, answering started activities with receiveResult, clicking dialog items, or
 * idling the main looper so posted work runs. Answers to the page are read back from the last
 * loaded javascript: URL or from callback holders the tests pass in. Downloads are read from disk,
 * and viewers are checked through the intents the activity starts.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayer;
import com.tencent.smtt.export.external.interfaces.JsResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * What the page asks of the device: its location, files for a form, downloads, and the image and
 * attachment viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class PageToolsBridgeTest extends BridgeTestBase {

    /**
     * Both storage permissions, granted before the tests that save or pick files, since these
     * tests never answer a storage permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void locationIsAskedForThenTheFixGoesToThePageAndAFailureIsTold() throws Exception {
        open();
        // Queues the fix the location client will report; the finally block supplies null so later
        // tests start without a queued fix.
        AMapLocationClient.supply(new AMapLocation("北京市", "北京市", "海淀区", "北京市海淀区中关村大街1号"));
        try {
            // The bridge call only asks for permissions here; the page hears nothing until the
            // permission result below is delivered.
            fromPage(() -> main.getLocationJson("onLocated"));
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            // The request code the activity used; the result below is fed back with this same code
            // and the same permissions, as the platform would do.
            assertEquals(0x12, asked.requestCode);
            // The grant is recorded in the shadow as well as reported to the activity, so a later
            // permission check by the app also sees it.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // Runs whatever the grant posted to the main looper, which is where the page gets its
            // answer.
            shadowOf(Looper.getMainLooper()).idle();

            String call = lastUrl();
            // The answer is a javascript: URL that calls the callback named in the request with a
            // quoted JSON argument. 22 is the length of the prefix javascript:onLocated(' (11 + 9
            // + 2 characters), and the last two characters are the closing ').
            assertEquals("javascript:onLocated('", call.substring(0, 22));
            JSONObject fix = JSON.parseObject(call.substring(22, call.length() - 2));
            assertEquals("北京市海淀区中关村大街1号", fix.getString("address"));
            assertEquals("海淀区", fix.getString("area"));
            // After a fix, getLocation returns just the address string of the last fix.
            assertEquals("北京市海淀区中关村大街1号", fromPage(main::getLocation));

            // A failing fix with error code 12, an info text and a description in place of an
            // address.
            AMapLocationClient.supply(new AMapLocation(12, "缺少定位权限", "请检查定位权限"));
            fromPage(main::getLocation);
            // The failure text puts the code, the message and the description on their own lines,
            // each ending in a newline.
            assertEquals("定位失败\n错误码:12\n错误信息:缺少定位权限\n错误描述:请检查定位权限\n", fromPage(main::getLocation));
        } finally {
            AMapLocationClient.supply(null);
        }
    }

    /** The page's <input type=file accept="..."> is tapped; the answer goes into picked[0]. */
    private void fileInput(String accept, Uri[][] picked) {
        // Calls the WebView's chrome client as the platform does for a file input. The callback
        // stores the chosen URIs, or null, into picked[0]. The params object reports single-file
        // mode with only the given accept string.
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), uris -> picked[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] {accept}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The chooser's dialog or started activity is posted, so idling lets it appear before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileInputOffersThePagesOptionsAndAnswersWithThePickOrNothing() throws Exception {
        // Camera and storage are granted before the page opens; this test never answers a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        open();
        // A one-slot holder: the callback lambda writes into picked[0], which each check then
        // reads.
        Uri[][] picked = new Uri[1][];
        // a single option runs at once; the camera writes the photo where the app asked, and that is the answer
        fileInput("camera", picked);
        // With a single option no dialog is shown, and the next activity started for a result is
        // the camera.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A null data intent: the page still gets the EXTRA_OUTPUT URI the app put on the camera
        // intent.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, picked[0]);
        // a camera app that answers with an empty intent: the photo is still where the app asked
        fileInput("camera", picked);
        // Each fileInput call starts a new camera intent, so the EXTRA_OUTPUT compared below is
        // the new one.
        camera = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[] {camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, picked[0]);

        // the options the accept attribute names, in a list ("image/*" names none)
        fileInput("camera-image/*-file", picked);
        // The accept string names two options, camera and file, so the app lists them in a dialog;
        // item 1 is the file option.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        assertEquals("选择文件", list.getListView().getAdapter().getItem(1));
        // Clicking the file item starts an ACTION_GET_CONTENT picker once the looper has run.
        shadowOf(list.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The file is never written; only its URI travels back through the result.
        File file = new File(app.getExternalFilesDir(null), "作业.docx");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The page gets exactly the data URI of the picked file as a one-element array.
        assertArrayEquals(new Uri[] {Uri.parse("file://" + file.getPath())}, picked[0]);

        // the older single-file form (the same options), its list closed without a pick: answered with nothing
        Uri[] single = {Uri.EMPTY};
        ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.web_view)).getWebChromeClient()
                .openFileChooser(uri -> single[0] = uri, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the list rather than picking an item is checked to answer the callback with
        // null, so the page's input does not wait forever.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(single[0]);
        // there too the camera's answer is the photo where the app asked
        ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.web_view)).getWebChromeClient()
                .openFileChooser(uri -> single[0] = uri, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of this list is the camera option.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        camera = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The single-file form hands back one Uri rather than an array.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), single[0]);
    }

    @Test
    public void downloadIsSavedUnderThePagesNameAndOpenedThenOpenedAtOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The bytes the test server serves under timetable; they are compared byte for byte with
        // the saved file.
        byte[] zip = "课程表".getBytes(StandardCharsets.UTF_8);
        server.addStaticResource("timetable", zip);
        open();
        String url = UrlConfig.toApiUrl("/static/resources/timetable.zip");
        // The page names the file, and the saved file takes this name rather than the one in the
        // URL.
        fromPage(() -> main.downloadFile(url, "三年级课表.zip", 0));
        // Confirms the download dialog; the dialog is kept so the second download can show that no
        // new one appeared.
        AlertDialog confirm = answer(true);
        // The path is UrlConfig.documentsDir with the page's name appended directly.
        File saved = new File(UrlConfig.documentsDir + "三年级课表.zip");
        // The download runs off the main thread, and the view intent started when it completes is
        // the signal that the file can be read.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertArrayEquals(zip, Files.readAllBytes(saved.toPath()));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/zip", view.getType());

        fromPage(() -> main.downloadFile(url, "三年级课表.zip", 0));
        // Same name again: the latest dialog is still the first one, and the view intent points at
        // the same file, so it is opened without a second confirmation.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(view.getData(), started().getData());

        // then a batch: its files keep their own names, and the named one stays as it was
        server.addStaticResource("week1", "第一周".getBytes(StandardCharsets.UTF_8));
        server.addStaticResource("week2", "第二周".getBytes(StandardCharsets.UTF_8));
        // Cleared so the toast waited for below can only be the batch's own.
        ShadowToast.reset();
        // downloadMoreFile takes one comma-separated string of URLs.
        fromPage(() -> main.downloadMoreFile(UrlConfig.toApiUrl("/static/resources/week1.zip") + "," + UrlConfig.toApiUrl("/static/resources/week2.zip")));
        answer(true);
        // The batch reports completion with a toast that starts with 已保存至; waiting for it avoids
        // racing the background download.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至"));
        // The earlier file under the page's name is unchanged, so the batch files, saved under
        // their own names, did not overwrite it.
        assertArrayEquals(zip, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void pageImagesOpenInTheBrowserAndAttachmentsInTheViewerAtTheTappedOne() throws Exception {
        open();
        // after each page the app hands its source over; a tap on a picture comes back with its URL
        fromPage(() -> main.showSource("<div id='img-showc'><img src='/uimages/a.jpg'>"
                + "<img data-type='emoji' src='/face/1.png'><img src='/uimages/b.jpg' data-preview-src='/uimages/b_big.jpg'></div>"));
        // The tapped URL carries an extra suffix, yet the browser is expected to open at the
        // preview source of the third image.
        fromPage(() -> main.startShowImageActivity("/uimages/b_big_null.jpg"));
        Intent browser = started();
        assertEquals(BrowseImagesActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(UrlConfig.toApiUrl("/uimages/b_big.jpg"), browser.getStringExtra("imgUrl"));
        // The list skips the emoji image and uses the preview source where one is given, with each
        // path made absolute on the API host.
        assertEquals(Arrays.asList(UrlConfig.toApiUrl("/uimages/a.jpg"), UrlConfig.toApiUrl("/uimages/b_big.jpg")),
                browser.getStringArrayListExtra("imgList"));

        EventBus.getDefault().removeAllStickyEvents(); // lists earlier tests left on the bus
        String first = UrlConfig.toApiUrl("/files/1.jpg");
        String second = UrlConfig.toApiUrl("/files/2.jpg");
        // Two attachments with the second one tapped, so the viewer has to open at index 1.
        fromPage(() -> main.showAttachment(first + "," + second, first + "," + second, second, "通知.jpg,课表.jpg"));
        Intent viewer = started();
        assertEquals(VideoActivity.class.getName(), viewer.getComponent().getClassName());
        // Builds the viewer from the started intent to see where its pager starts.
        VideoActivity pages = Robolectric.buildActivity(VideoActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) pages.findViewById(R.id.viewPager)).getCurrentItem());

        // a class-circle post (the page's state) whose first attachment is a video: the tapped picture opens in the viewer
        com.tencent.smtt.sdk.WebView x5 = main.findViewById(R.id.web_view);
        // An alert whose message is the page's JSON state; as the state test in StartTest shows,
        // it is stored quietly, and here it marks the screen as a class-circle post.
        x5.getWebChromeClient().onJsAlert(x5, "", "{\"type\":\"inform\",\"msg_type\":\"classes_article\"}", new JsResult() {
            public void cancel() { }
            public void confirm() { }
        });
        // The first attachment is a video, yet the tapped picture also goes to VideoActivity.
        fromPage(() -> main.showImgSource("/classcircle/a.mp4,/classcircle/b.jpg", "/classcircle/b.jpg"));
        assertEquals(VideoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pageVideoPlaysFromTheApiHost() throws Exception {
        open();
        fromPage(() -> main.playVideo("/v/a.mp4"));
        Intent player = started();
        assertEquals(NoicVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the page's relative path made absolute on the API host.
        assertEquals(UrlConfig.toApiUrl("/v/a.mp4"), player.getStringExtra("url"));
        // Registers five seconds of media for that URL with the shadow media player, so that
        // preparing the source succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConfig.toApiUrl("/v/a.mp4")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        NoicVideoPlayActivity screen = Robolectric.buildActivity(NoicVideoPlayActivity.class, player).setup().get();
        // Runs the prepare and start calls posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((NiceVideoPlayer) screen.findViewById(R.id.nice_video_player)).isPlaying());
    }
}
