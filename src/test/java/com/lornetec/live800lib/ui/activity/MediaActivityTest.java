/*
 * Drives MediaActivity, the video recorder, through Robolectric. openRecorder mounts external
 * storage, builds the activity and fires its surface callbacks, because Robolectric creates no
 * surface by itself. Clicks on the record view start and stop recording, and a third click plays
 * the clip back. The private fields filePath and player are read by reflection, and type is read
 * directly. One test runs end to end: the chat opens the recorder, the recorder's result goes back
 * to the chat, and the server must hold the visitor's video with media and thumbnail ids. The
 * others check a too-short recording, missing storage, and releasing the player on cancel.
 */
package com.lornetec.live800lib.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.live800sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Recording a short video in MediaActivity and sending it from the chat. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest extends ChatScreens {

    @Test
    public void recordsVideoAndChatSendsIt() {
        LIVChatActivity chat = MediaChat.open("media_video", true);
        // Granted before the tap on the more panel's video item at position 2.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaChat.tapMoreItem(chat, 2);
        // Robolectric does not start the recorder. The intent the chat started for a result is
        // captured here and used to build the recorder by hand.
        ShadowActivity.IntentForResult start = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaActivity.class.getName(), start.intent.getComponent().getClassName());

        MediaActivity media = openRecorder(start.intent);
        View record = media.findViewById(R.id.liv_recording);
        record.performClick();
        TextView time = media.findViewById(R.id.timeTv);
        // Waits until the time label leaves 00:00, so at least one second was counted.
        Loop.until("a second recorded", () -> !"00:00".equals(time.getText().toString()));
        // Keeps the label from index 4 on; for "00:01" that is "1". The result sent to the chat
        // must carry the same value.
        String seconds = time.getText().toString().substring(4);
        record.performClick();
        assertEquals(View.VISIBLE, media.findViewById(R.id.ok).getVisibility());

        // Robolectric's recorder writes nothing: the recorded file gets its frame here.
        String video = ReflectionHelpers.getField(media, "filePath");
        // Registers a width, a height and a 1000 ms duration for the file's path, plus a frame at
        // time 500000, for the ok step to read.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video, 500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        media.findViewById(R.id.ok).performClick();
        assertTrue(media.isFinishing());
        // The recorder finishes with result code 2, and the time goes under the
        // SendVideoManagerTime extra.
        assertEquals(2, shadowOf(media).getResultCode());
        Intent result = shadowOf(media).getResultIntent();
        assertEquals(seconds, result.getStringExtra("SendVideoManagerTime"));

        // Hands the recorder's result back to the chat with the intent it was started with, as the
        // system would.
        shadowOf(chat).receiveResult(start.intent, 2, result);
        JsonObject sent = MediaChat.visitorItem("media_video", "video");
        // Both ids must be non-empty, so the video and its thumbnail each got a media id on the
        // server.
        assertFalse(sent.get("mediaId").getAsString().isEmpty());
        assertFalse(sent.get("thumbMediaId").getAsString().isEmpty());
    }

    @Test
    public void tooShortRecordingIsDiscarded() {
        // An empty intent is enough when the recorder is opened on its own.
        MediaActivity media = openRecorder(new Intent());
        View record = media.findViewById(R.id.liv_recording);
        record.performClick();
        // The file exists as soon as recording starts. Stopping at once, before a second passes,
        // deletes it, shows a toast and resets the label.
        File video = new File(ReflectionHelpers.<String>getField(media, "filePath"));
        assertTrue(video.exists());
        record.performClick();
        assertEquals("时间过短", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertEquals(View.GONE, media.findViewById(R.id.ok).getVisibility());
        assertEquals("00:00", ((TextView) media.findViewById(R.id.timeTv)).getText().toString());
    }

    @Test
    public void recordingWithoutStorageStaysReady() {
        MediaActivity media = openRecorder(new Intent());
        // Storage is unmounted after the activity is built, so only the record click sees the
        // change.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        media.findViewById(R.id.liv_recording).performClick();
        // The record click leaves the state at READY.
        assertEquals(media.READY, media.type);
    }

    @Test
    public void cancelAfterPlayingToTheEndReleasesThePlayer() {
        MediaActivity media = openRecorder(new Intent());
        View record = media.findViewById(R.id.liv_recording);
        record.performClick();
        TextView time = media.findViewById(R.id.timeTv);
        Loop.until("a second recorded", () -> !"00:00".equals(time.getText().toString()));
        record.performClick();
        String video = ReflectionHelpers.getField(media, "filePath");
        // Registers a 1000 ms duration for the recorded file so the shadow player can prepare it.
        // The third click then starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media, Uri.fromFile(new File(video))), new ShadowMediaPlayer.MediaInfo(1000, 0));
        record.performClick();
        MediaPlayer player = ReflectionHelpers.getField(media, "player");
        assertTrue(player.isPlaying());
        // Advancing the main looper by the full 1000 ms plays the clip to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(player.isPlaying());

        // Cancel after playback ends must release the player, and END is the shadow player's state
        // after release.
        media.findViewById(R.id.cancel).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** MediaActivity as the system shows it: storage mounted, its surface created. */
    static MediaActivity openRecorder(Intent intent) {
        // Mounted first because the recorder is built next, and recordingWithoutStorageStaysReady
        // shows that a click without storage does not record.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        SurfaceView surface = media.findViewById(R.id.main_surface_view);
        // No surface exists under Robolectric, so every callback the screen registered is told the
        // surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return media;
    }
}
