/*
 * Plays one stored voice message through PlayVoiceBinderService and records, in order, which
 * listener callbacks arrive. The message is inserted into the database first so the service can
 * mark it read, and its localUrl points at a temporary file that ShadowMediaPlayer is told lasts
 * 1000 ms. Each idle() runs what is queued on the main looper, such as preparing and starting the
 * player, and idleFor(2 s) moves the clock past the end of playback so completion fires.
 */
package com.velratix.wit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ljy.devring.DevRing;
import com.velratix.wit.callback.MediaPlayerCallback;
import com.velratix.wit.db.YChatMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A voice message plays through the service: the caller hears when it starts and when it ends, and
 * the message is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVoiceBinderServiceTest {

    @Test
    public void voiceMessagePlaysWithItsCallbacks() throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        // MediaInfo(1000, 0): 1000 ms long with no preparation delay, registered under the temp
        // file's path so the shadow player accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        YChatMsg msg = new YChatMsg();
        msg.setId(5L);
        msg.setRead("0");
        msg.setUseraccount_id("u1");
        msg.setAccount_id("a1");
        msg.setSession_id("s1");
        msg.setMsg_type("voice");
        msg.setStatus("1");
        msg.setCreate_at(1L);
        msg.setContent("{\"localUrl\":\"" + voice.getPath() + "\",\"url\":\"/voice/5.amr\"}");
        // Stored before playing so the service has row 5 to update; the check below reads it back
        // to see read go from "0" to "1".
        DevRing.a(YChatMsg.class).insertOrReplaceOne(msg);

        List<String> calls = new ArrayList<>();
        // a player misused in a state throws or errs as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        PlayVoiceBinderService service = Robolectric.setupService(PlayVoiceBinderService.class);
        service.setListener(new MediaPlayerCallback() {
            @Override
            public void onMediaPlayerCancel(YChatMsg entity, String id) {
                calls.add("cancel " + id);
            }

            @Override
            public void onMediaPlayerPrepared(String id) {
                calls.add("prepared " + id);
            }

            @Override
            public void onMediaPlayerCompletion(YChatMsg played, String id) {
                calls.add("completion " + id);
            }

            @Override
            public void onMediaPlayerError(Exception e) {
                calls.add("error " + e);
            }
        });
        // After idle() the player has been prepared and started, and the message row has been
        // marked read.
        service.playMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals("1", DevRing.a(YChatMsg.class).loadOne(5L).getRead());

        // Two seconds pass the 1000 ms length, so completion fires once, after the prepared call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[prepared 5, completion 5]", calls.toString());

        // a chat screen that closes stops the voice playing; the next one plays it again
        service.playMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        // stop() after the second play gives that play only "prepared", with no completion and no
        // cancel; the third play runs to its end, hence prepared, prepared, completion.
        service.stop();
        service.playMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[prepared 5, completion 5, prepared 5, prepared 5, completion 5]", calls.toString());
    }
}
