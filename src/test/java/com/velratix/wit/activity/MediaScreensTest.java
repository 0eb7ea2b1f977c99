/*
 * Starts each media activity under Robolectric with the intent its callers use, then checks the
 * results, views and files it produces. Static helpers are shared with other tests in the package:
 * picture writes a small PNG, views walks a view tree collecting every view of a type, and shutter
 * finds the camera's capture button. start builds an activity through setup and idles the main
 * looper, so posted work has run before any assertion. Camera and recording inputs are supplied up
 * front through JCameraView's static supply methods and shadow metadata. Each test then presses
 * the controls a user would and inspects result codes, extras, pager state and saved files.
 */
package com.velratix.wit.activity;

import static com.velratix.wit.mvp.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.ljy.devring.DevRing;
import com.luck.picture.lib.photoview.PhotoView;
import com.shizhefei.view.largeimage.LargeImageView;
import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.fragment.ChatMediaFragment;
import com.velratix.wit.libs.nicevideoplayer.NiceVideoPlayer;
import com.cjt2325.cameralibrary.JCameraView;
import com.velratix.wit.view.viewpage.FixedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The media screens as their callers start them: the camera's results, the recorder's result, the
 * chat media pager and the page image browser.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * The Robolectric application; its cache dir receives every file the tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    static File picture(Application app, String name) throws IOException {
        // A file of the same name left by an earlier call is overwritten.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 ARGB bitmap compressed losslessly; the camera test expects width 40 and
            // height 30 back from exactly this file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first with the parent before its children, and root itself included when it matches.
     * Hidden views are returned too, so callers filter on visibility themselves.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static Button shutter(Activity camera) {
        JCameraView view = camera.findViewById(R.id.jcameraview);
        for (Button button : views(view, Button.class)) {
            // The shutter is recognised by its 拍摄 label, not by an id; the first matching button
            // wins.
            if ("拍摄".contentEquals(button.getText())) return button;
        }
        // Reached only when no button under the camera view carries that label.
        throw new AssertionError("no shutter");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs whatever the lifecycle calls posted, so the screen is settled when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photoAndVideoComeBackAsResultExtras() throws IOException {
        // Supplied before the activity is built, so the shutter's click delivers this picture.
        JCameraView.supplyPicture(picture(app, "shot.png").getPath());
        // The photo run passes camera 257 and the video run below passes 258; each run builds a
        // fresh activity.
        CameraActivity camera = start(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("camera", 257));
        shutter(camera).performClick();
        Intent photo = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(photo.getStringExtra("imagePath")).isFile());
        // The returned sizes match what picture() drew: 40 wide, 30 high.
        assertEquals(40, photo.getIntExtra("width", 0));
        assertEquals(30, photo.getIntExtra("height", 0));

        // Audio permission is granted only now, just before the run that records.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        new FileOutputStream(clip).close();
        // 65000 ms is 65 seconds, formatted as minutes and seconds: 01:05.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        JCameraView.supplyVideo(clip.getPath());
        camera = start(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("camera", 258));
        // A long press records a video instead of taking a picture.
        shutter(camera).performLongClick();
        Intent video = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(video.getStringExtra("videoPath")).isFile());
        // A thumbnail file is produced as well, and its path is returned as thumbUrl.
        assertTrue(new File(video.getStringExtra("thumbUrl")).isFile());
        assertEquals("01:05", video.getStringExtra("video_duration"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void heldButtonRecordsIntoTheAskedFileAndReturnsIt() {
        // The default zone is saved so it can be restored before the final assertion.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // half an hour off a whole-hour zone
        shadowOf(app).grantPermissions(BasePermissionWebViewActivity.AUDIO_PERMISSIONS);
        File target = new File(app.getCacheDir(), "voice.amr");
        SoundRecordActivity recorder = start(SoundRecordActivity.class,
                new Intent(app, SoundRecordActivity.class).putExtra("filepath", target.getPath()));
        Button button = recorder.findViewById(R.id.button);
        // The press starts recording and turns the label to 松开完成; the release 3000 ms of event
        // time later ends it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("松开完成", button.getText().toString());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The result data is the file URI of exactly the path passed in filepath.
        assertEquals(Uri.fromFile(target), shadowOf(recorder).getResultIntent().getData());
        assertTrue(recorder.isFinishing());
        // The timer popup is read after the screen finished. Robolectric's clock has not advanced,
        // so elapsed time is 0; formatting that in a +05:30 zone would show 30:00 instead of
        // 00:00.
        TextView time = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recording_time);
        // Restored before the assertion, so a failure leaves the default zone as it was.
        TimeZone.setDefault(zone);
        assertEquals("00:00", time.getText().toString());
    }

    /**
     * Builds a chat message whose content JSON holds url, local path and category. Only category 2
     * gets a video duration; the video message below uses 2 and the pictures use 4.
     */
    private static YChatMsg message(long id, int category, String url, String localUrl, String title) {
        ContentBean content = new ContentBean();
        content.setUrl(url);
        content.setThumbUrl("");
        content.setLocalUrl(localUrl);
        content.setFileCategory(category);
        if (category == 2) content.setVideo_duration("00:05");
        YChatMsg msg = new YChatMsg();
        msg.setId(id);
        msg.setFileCategory(category);
        msg.setContent(JSON.toJSONString(content));
        // recall_summary carries the title the pager shows, as the clip.mp4 check below relies on.
        msg.setRecall_summary(title);
        return msg;
    }

    @Test
    public void pagerOpensOnTheTappedMessageAndShowsThePicturesAndTheVideo() throws IOException {
        String photo = picture(app, "chat.png").getPath();
        String videoUrl = "http://127.0.0.1:9/files/clip.mp4";
        // Registers a 5000 ms duration for the URL so the shadow media player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(5000, 0));
        DevRing.d().d(Arrays.asList(message(11, 4, "/files/a.png", photo, ""),
                message(12, 2, videoUrl, "", "clip.mp4"), message(13, 4, "/files/b.png", photo, "")));

        // msg_id 12 is the second of three messages, so the pager must open at index 1.
        VideoActivity pagerScreen = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("msg_id", "12"));
        FixedViewPager pager = pagerScreen.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("clip.mp4", ((TextView) pagerScreen.findViewById(R.id.titleTv)).getText().toString());

        List<NiceVideoPlayer> players = new ArrayList<>();
        // views also returns players on pages that hide them, so only visible players are counted.
        for (NiceVideoPlayer player : views(pager, NiceVideoPlayer.class)) {
            if (player.getVisibility() == View.VISIBLE) players.add(player);
        }
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        int pictures = 0;
        // Each visible image view must hold a drawable loaded from the local file; the two
        // pictures and one video make three pages.
        for (LargeImageView image : views(pager, LargeImageView.class)) {
            if (image.getVisibility() == View.VISIBLE) {
                assertNotNull(image.getDrawable());
                pictures++;
            }
        }
        assertEquals(2, pictures);
    }

    @Test
    public void browserPagesTheListHoldingTheTappedImageAndATapCloses() {
        ArrayList<String> pageImages = new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.gif"));
        ArrayList<String> replyImages = new ArrayList<>(Arrays.asList("http://127.0.0.1:9/r1.jpg",
                "http://127.0.0.1:9/r2.jpg", "http://127.0.0.1:9/r3.jpg"));
        // The tapped URL is in imgList1, so that three-item list is paged rather than imgList. It
        // opens at index 1, shown as 2/3.
        BrowseImagesActivity browser = start(BrowseImagesActivity.class, new Intent(app, BrowseImagesActivity.class)
                .putExtra("imgUrl", "http://127.0.0.1:9/r2.jpg")
                .putStringArrayListExtra("imgList", pageImages)
                .putStringArrayListExtra("imgList1", replyImages));
        FixedViewPager pager = browser.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.indexTv)).getText().toString());

        // Moving the pager updates the index label to the new 1-based position.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) browser.findViewById(R.id.indexTv)).getText().toString());
        // Clicking the visible image view is enough to close the browser.
        for (LargeImageView image : views(pager, LargeImageView.class)) {
            if (image.getVisibility() == View.VISIBLE) image.performClick();
        }
        assertTrue(browser.isFinishing());
    }

    @Test
    public void localVideoPlaysFromItsFileThroughTheFileProvider() throws Exception {
        BridgeTestBase.storageAsUrlConfigSaysIt(); // FileProvider keeps the roots of an earlier test's storage
        // The file lives under external storage so the FileProvider can map it to a content URI.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        new FileOutputStream(clip).close();
        PictureVideoPlayActivity player = start(PictureVideoPlayActivity.class,
                new Intent(app, PictureVideoPlayActivity.class).putExtra("video_path", clip.getPath()));
        // Playback starts only when the play button is pressed.
        player.findViewById(R.id.iv_play).performClick();

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The video view receives a content URI that ends in the file's path under external
        // storage.
        assertTrue(video.getVideoURIString(), video.getVideoURIString().matches("content://.*/DCIM/clip\\.mp4"));
    }

    @Test
    public void longPressedPictureIsSavedToTheCameraFolder() throws Exception {
        // Write permission is granted first, so the save to the camera folder can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String photo = picture(app, "keep.png").getPath();
        DevRing.d().d(Arrays.asList(message(21, 4, photo, photo, "")));
        VideoActivity pagerScreen = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("msg_id", "21"));
        // the page's long-press listener (the zoom view hands it long presses from its gestures)
        ChatMediaFragment page = (ChatMediaFragment) pagerScreen.getSupportFragmentManager().getFragments().get(0);
        // Long-presses the fragment's first PhotoView; the next step clicks the confirm dialog's
        // positive button.
        page.onLongClick(views(page.getView(), PhotoView.class).get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File camera = new File(UrlConfig.cameraDir);
        // Only non-empty PNG files count, so an empty file left in the folder does not end the
        // wait early.
        FilenameFilter saved = (dir, name) -> name.endsWith(".png") && new File(dir, name).length() > 0;
        // list returns null while the folder does not exist yet, so null is checked before the
        // length; the result is polled.
        waitFor(() -> camera.list(saved) != null && camera.list(saved).length > 0);
        // One confirmation must save exactly one picture.
        assertEquals(1, camera.list(saved).length);
    }
}
