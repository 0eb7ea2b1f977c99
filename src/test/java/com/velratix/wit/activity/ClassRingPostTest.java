/*
 * Drives CreatClassRingActivity end to end under Robolectric. A helper signs a teacher in, stores
 * the page's session, grants camera and audio permissions and waits until the class list holds the
 * expected number of groups. Media are added by tapping the last tile of the picture grid and
 * choosing the capture item in its popup. The test then plays the CameraActivity that is started
 * for a result and feeds that result back to the post screen. Pressing createTv posts; the tests
 * wait for the screen to finish, then check its result intent and what the server recorded in
 * posts and uploads.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjt2325.cameralibrary.JCameraView;
import com.velratix.wit.R;
import com.velratix.wit.TheApp;
import com.velratix.wit.mvp.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * A class-circle post as Main starts it: two photos taken with the camera screen, text, the
 * uploads and the post against the stand-in server, and the result Main reads; a recorded video's
 * size as it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRingPostTest extends ServerTestBase {

    /** Signs the teacher in and opens the post screen from the page's chat session, once its classes are listed. */
    private CreatClassRingActivity openRing(String uid, String session, String classId, int classes) throws Exception {
        signIn(uid);
        // The session id stored here is the one the result's session_id is later expected to
        // carry.
        TheApp.PF.setInterface("{\"session_id\":\"" + session + "\"}");
        shadowOf(app).grantPermissions(BasePermissionWebViewActivity.CAMERA_AUDIO_PERMISSIONS);
        CreatClassRingActivity ring = Robolectric.buildActivity(CreatClassRingActivity.class,
                new Intent(app, CreatClassRingActivity.class).putExtra("target_id", classId).putExtra("name", "发表班级圈"))
                .setup().get();
        ListView list = ring.findViewById(R.id.listView);
        // The class list fills asynchronously from the server; waiting for the exact count keeps
        // later clicks from racing it.
        waitFor(() -> list.getAdapter().getCount() == classes);
        return ring;
    }

    /** Add tile -> "拍摄" in the popup -> the camera screen opens. */
    private ShadowActivity.IntentForResult openCamera(CreatClassRingActivity ring) {
        RecyclerView recycler = ring.findViewById(R.id.recycler);
        // The add tile is the grid's last child, after any photos already taken, so repeated calls
        // still find it.
        View addTile = recycler.getChildAt(recycler.getChildCount() - 1);
        addTile.findViewById(R.id.fiv).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Clicks each text item of the popup labelled 拍摄 and leaves the others alone.
        for (TextView item : MediaScreensTest.views(popup, TextView.class)) {
            if ("拍摄".contentEquals(item.getText())) item.performClick();
        }
        ShadowActivity.IntentForResult toCamera = shadowOf(ring).getNextStartedActivityForResult();
        // The camera must be started for a result with request code 2020; receiveResult later
        // pairs its intent back to that request.
        assertEquals(2020, toCamera.requestCode);
        return toCamera;
    }

    /** The camera screen takes the picture -> its result comes back. */
    private void takePhoto(CreatClassRingActivity ring, String picture) {
        ShadowActivity.IntentForResult toCamera = openCamera(ring);
        // Queued before the camera screen is built, so the shutter returns this file.
        JCameraView.supplyPicture(picture);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        MediaScreensTest.shutter(camera).performClick();
        // Hands the camera's result to the post screen as if it returned from
        // startActivityForResult; idling the main looper then runs what the screen posted in
        // response.
        shadowOf(ring).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postWithTextAndTwoPhotosIsUploadedPostedAndReturned() throws Exception {
        server.addUser("u1", "a1", "s1", "王老师");
        server.addGroup("12", "5", "一班", "u1", "u1");
        server.addGroup("15", "5", "二班", "u1", "u1");
        // Two classes exist, so openRing waits for two rows. classId "12" is the one passed in,
        // and it appears later as "12;" in group_ids.
        CreatClassRingActivity ring = openRing("u1", "inform-7", "12", 2);

        ((EditText) ring.findViewById(R.id.contentEd)).setText("春游照片");
        takePhoto(ring, MediaScreensTest.picture(app, "one.png").getPath());
        takePhoto(ring, MediaScreensTest.picture(app, "two.png").getPath());
        // The screen finishes only after the uploads and the post complete, which is why the test
        // waits on isFinishing.
        ring.findViewById(R.id.createTv).performClick();
        waitFor(ring::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(ring).getResultCode());
        // Main receives the posted message as a JSON string in the articleStr extra.
        JSONObject msg = JSON.parseObject(shadowOf(ring).getResultIntent().getStringExtra("articleStr"));
        assertEquals("classes_article", msg.getString("msg_type"));
        assertEquals("12;", msg.getString("group_ids"));
        assertEquals("inform-7", msg.getString("session_id"));
        JSONObject post = server.posts.get(0);
        assertEquals("春游照片", post.getString("text"));
        JSONArray atta = post.getJSONArray("atta");
        assertEquals(2, atta.size());
        // uploads may come back in any order; the post lists them in the order they were taken
        assertEquals(0, atta.getJSONObject(0).getIntValue("seq"));
        assertEquals(1, atta.getJSONObject(1).getIntValue("seq"));
        // The second attachment is a photo, so it is sent with category image.
        assertEquals("image", atta.getJSONObject(1).getString("category"));
    }

    @Test
    public void videoRecordedUpsideDownIsUploadedWithItsPortraitSize() throws Exception {
        server.addUser("u2", "a2", "s1", "李老师");
        server.addGroup("22", "5", "三班", "u2", "u2");
        CreatClassRingActivity ring = openRing("u2", "inform-8", "22", 1);

        File clip = new File(app.getCacheDir(), "clip.mp4");
        // An empty file is enough, because the sizes are read from ShadowMediaMetadataRetriever
        // and not from its bytes.
        new FileOutputStream(clip).close();
        JCameraView.supplyVideo(clip.getPath());
        ShadowActivity.IntentForResult toCamera = openCamera(ring);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        MediaScreensTest.shutter(camera).performLongClick();
        // the phone held portrait, upside down: stored 1920x1080, turned 270 degrees
        String recorded = shadowOf(camera).getResultIntent().getStringExtra("videoPath");
        // Metadata are registered for the path the camera returned, which is only known after the
        // long press and before the result is handed back.
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "270");
        shadowOf(ring).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ring.findViewById(R.id.createTv).performClick();
        waitFor(ring::isFinishing);

        // The video's sizes are taken from the last upload. Rotation 270 swaps them, so stored
        // 1920x1080 goes out as width 1080 and height 1920.
        Map<String, String> sent = server.uploads.get(server.uploads.size() - 1);
        assertEquals("1080", sent.get("width"));
        assertEquals("1920", sent.get("height"));
    }
}
