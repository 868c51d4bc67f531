/*
 * Drives the chat screen under Robolectric to check picture and voice sending and voice, file and
 * picture receiving, against both the screen's rows and what the test chat server recorded. Each
 * test opens a chat for its own visitor through MediaChat, then acts through taps, raw touch
 * events and simulated activity results. Loop.until waits for the server or the list to settle.
 * Permission requests are answered by replaying their recorded intent in answerPermissions.
 * installCameraApp registers an activity so capture intents resolve. Activity fields are read by
 * reflection to watch the recording's seconds and timer.
 */
package com.lornetec.live800lib.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLHelp;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Sending pictures (picker, camera) and voice from the chat screen, and receiving voice and files, in operator mode. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatScreens {

    /**
     * Runs before every test, so the FileProvider roots are looked up again for the directories of
     * the test that is about to run.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the roots it found first; each test has its own app directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void sendsPictureFromPicker() throws Exception {
        // The same visitor name is passed to visitorItem later to find what the server received
        // for this chat.
        LIVChatActivity chat = MediaChat.open("media_picker", true);
        // Item 0 of the more panel opens the picker; Robolectric records the activity started for
        // result instead of launching it.
        MediaChat.tapMoreItem(chat, 0);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // receiveResult below delivers the picked file under this recorded request code.
        assertEquals(LIVChatActivity.REQUEST_CODE_CHOOSE, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // A 60 by 40 PNG in the cache directory stands as the picked picture; it goes back as a
        // file Uri in the result's data.
        File png = MediaChat.writePng(new File(chat.getCacheDir(), "picked.png"), 60, 40);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        JsonObject image = MediaChat.visitorItem("media_picker", "image");
        // What was uploaded is the compressed JPEG copy, not the PNG picked.
        byte[] head = new byte[2];
        // Reads the stored upload back from the chat server's media endpoint, whose base URL the
        // test host puts in a system property.
        try (InputStream in = new URL(System.getProperty("chat.server.url") + "/media/get?type=image&mediaId=" + image.get("mediaId").getAsString()).openStream()) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so these two bytes show the upload was
        // re-encoded as JPEG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void sendsPictureFromCamera() throws Exception {
        LIVChatActivity chat = MediaChat.open("media_camera", true);
        // Granted before the tap, so the camera starts at once with no permission request in
        // between.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installCameraApp(chat);

        MediaChat.tapMoreItem(chat, 1);
        ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        // The camera capture is started under request code 1.
        assertEquals(1, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content Uri from the app's FileProvider, not a plain file Uri.
        assertEquals("live800.com.saas_sdk_demo.fileprovider", output.getAuthority());

        // The camera app writes the picture where the Uri points (file_paths: take_photo).
        MediaChat.writePng(new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getPath()), 80, 60);
        // Null data, since the picture is written to the EXTRA_OUTPUT location; the chat has to
        // read it from the Uri it handed out.
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, null);

        MediaChat.visitorItem("media_camera", "image");
    }

    @Test
    public void recordsAndSendsVoice() {
        LIVChatActivity chat = MediaChat.open("media_voice", true);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = holdToTalk(chat);

        touch(talk, MotionEvent.ACTION_DOWN, 500);
        // The press starts recording; voidceTimeInt counts the recorded seconds, so the release
        // comes after at least one.
        Loop.until("a second recorded", () -> ReflectionHelpers.<Integer>getField(chat, "voidceTimeInt") >= 1);
        touch(talk, MotionEvent.ACTION_UP, 500);
        try {
            // java.util.Timer throws IllegalStateException when a task is scheduled after
            // cancel(), so reaching the catch proves the release stopped the recording's timer.
            ReflectionHelpers.<Timer>getField(chat, "timer").schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the recording's timer still runs after the release");
        } catch (IllegalStateException cancelled) {
            // A cancelled timer takes no more tasks.
        }

        JsonObject voice = MediaChat.visitorItem("media_voice", "voice");
        assertFalse(voice.get("mediaId").getAsString().isEmpty());
        // One second was recorded before the release, so the server sees a duration of 1.
        assertEquals(1, voice.get("duration").getAsInt());
    }

    @Test
    public void voiceNotSentWhenTooShortOrSlidUp() {
        LIVChatActivity chat = MediaChat.open("media_voice_cancel", true);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = holdToTalk(chat);
        long pressed = System.currentTimeMillis();
        touch(talk, MotionEvent.ACTION_DOWN, 500);
        // Releasing right after pressing is too short a recording and only shows a toast.
        touch(talk, MotionEvent.ACTION_UP, 500);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());

        // A press within a second of the last one is ignored.
        Loop.until("a second after the press", () -> System.currentTimeMillis() - pressed > 1000);
        touch(talk, MotionEvent.ACTION_DOWN, 500);
        Loop.until("a second recorded", () -> ReflectionHelpers.<Integer>getField(chat, "voidceTimeInt") >= 1);
        // Moving the finger from y 500 up to 250 before releasing is the slide-up that drops the
        // recording.
        touch(talk, MotionEvent.ACTION_MOVE, 250);
        touch(talk, MotionEvent.ACTION_UP, 250);
        // Runs the work posted to the main looper, so a voice row added by the release would
        // already be in the list.
        shadowOf(chat.getMainLooper()).idle();
        for (IMessage row : MediaChat.rows(chat)) {
            assertFalse(row instanceof DefaultVoiceMessage1);
        }
    }

    @Test
    public void mediaWaitsForPermissions() {
        LIVChatActivity chat = MediaChat.open("media_permissions", true);
        answerPermissions(chat, PackageManager.PERMISSION_DENIED); // storage, asked on opening
        installCameraApp(chat);
        // Voice: refused at once, the microphone asked for.
        touch(holdToTalk(chat), MotionEvent.ACTION_DOWN, 500);
        assertEquals("请检查权限", ShadowToast.getTextOfLatestToast());
        // 1326 is the code of the microphone request made by the press; denying it leaves no
        // recorder.
        assertEquals(1326, answerPermissions(chat, PackageManager.PERMISSION_DENIED));
        assertNull(ReflectionHelpers.getField(chat, "record"));

        // Camera: asked for; once granted the camera opens.
        MediaChat.tapMoreItem(chat, 1);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 1002 is the camera request; once it is answered as granted, the capture intent is
        // started.
        assertEquals(1002, answerPermissions(chat, PackageManager.PERMISSION_GRANTED));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());

        // Video: the microphone refused for good, so the chat offers the app's settings.
        MediaChat.tapMoreItem(chat, 2);
        // 1001 is the video request; results match the requested names by index, here the first
        // granted and the second, the microphone, denied.
        assertEquals(1001, answerPermissions(chat, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click is handled through the main looper, so idling lets it start
        // the settings screen.
        shadowOf(chat.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(chat).getNextStartedActivityForResult();
        // The settings screen is opened for result under code 123.
        assertEquals(123, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void playedVoiceStaysReadAfterRestart() {
        LIVChatActivity chat = MediaChat.open("media_voice_play", true);
        JsonObject voice = new JsonObject();
        voice.addProperty("msgType", "voice");
        // A few bytes stored on the server as hello.mp3; the returned mediaId goes in the pushed
        // voice item.
        voice.addProperty("mediaId", ChatServerHost.server().putMedia("hello.mp3", new byte[]{'I', 'D', '3', 4}));
        voice.addProperty("duration", "2");
        ChatServerHost.server().queueForVisitor("media_voice_play", voice);
        // The loop treats status 2 on the newest voice row as the download having finished.
        Loop.until("the voice downloaded", () -> MediaChat.lastRow(chat) instanceof DefaultVoiceMessage1
                && MediaChat.lastRow(chat).getMessageStatus() == 2);
        DefaultVoiceMessage1 row = (DefaultVoiceMessage1) MediaChat.lastRow(chat);
        // Gives Robolectric's media player a 2000 ms entry for the downloaded file, so playback of
        // that path can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        MediaChat.tapLastRow(chat, com.lornetec.imviewlibrary.R.id.bubble_view);
        assertTrue(row.isPlay());
        SQLHelp.getInstance().getSession().clear(); // nothing kept in memory, as after a restart
        // With the session cleared, the message is read back from the database, so the read flag
        // must have been stored, not only set in memory.
        assertTrue(((LIVChatVoiceMessage) SQLModule.getInstance().getMessageSQLModule().queryDataById(row.getId()).getMessageContent()).isRead());
    }

    @Test
    public void showsFileSentByOperator() {
        LIVChatActivity chat = MediaChat.open("media_file", true);
        JsonObject file = new JsonObject();
        file.addProperty("msgType", "file");
        file.addProperty("name", "报价单.pdf");
        file.addProperty("fileId", "f1");
        file.addProperty("fileSize", "20480");
        // The list hears of the new row at once, not only when it scrolls to it a second later.
        AtomicBoolean told = new AtomicBoolean();
        // onChanged fires on a whole-data change notice, so told shows the adapter was notified
        // when the row arrived.
        ChatDriver.list(chat).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        ChatServerHost.server().queueForVisitor("media_file", file);
        Loop.until("the file's row", () -> told.get() && ChatDriver.shows(chat, "报价单.pdf"));
        View row = ChatDriver.row(chat, "报价单.pdf");
        // 20480 bytes are shown as 20480 / 1024 = 20.0 KB.
        assertTrue(ChatDriver.texts(row).contains("20.0 KB"));
        // The download icon stays visible on a received file row.
        assertEquals(View.VISIBLE, row.findViewById(com.lornetec.imviewlibrary.R.id.dwon_iv).getVisibility());
    }

    @Test
    public void receivedPicturesKeepTheirOwnFilesAndAnErrorReplyIsNoPicture() throws Exception {
        LIVChatActivity chat = MediaChat.open("media_pictures", true);
        // A local server that answers the picture URL with a JSON error body and a JSON content
        // type instead of image bytes.
        HttpServer http = ChatServerHost.replying("/gone.jpg", "application/json;charset=UTF-8",
                () -> "{\"code\":\"20004\",\"msg\":\"文件不存在\"}");
        try {
            // Two different payloads, so each row's saved file can be matched to the picture it
            // came from.
            byte[][] pictures = {"first picture".getBytes("UTF-8"), "second picture".getBytes("UTF-8")};
            for (byte[] picture : pictures) {
                JsonObject image = new JsonObject();
                image.addProperty("msgType", "image");
                image.addProperty("mediaId", ChatServerHost.server().putMedia("p.jpg", picture));
                ChatServerHost.server().queueForVisitor("media_pictures", image);
            }
            JsonObject gone = new JsonObject();
            gone.addProperty("msgType", "image");
            gone.addProperty("imageUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/gone.jpg");
            // The third picture is fetched by URL from the error server rather than by mediaId.
            ChatServerHost.server().queueForVisitor("media_pictures", gone);
            List<DefaultImageMessage1> rows = new ArrayList<>();
            // Rebuilt on each poll; a picture row with status above 1 counts as settled, and three
            // such rows end the wait.
            Loop.until("three pictures settled", () -> {
                rows.clear();
                for (IMessage row : MediaChat.rows(chat)) {
                    if (row instanceof DefaultImageMessage1 && row.getMessageStatus() > 1) {
                        rows.add((DefaultImageMessage1) row);
                    }
                }
                return rows.size() == 3;
            });
            for (int i = 0; i < 2; i++) {
                // The first two rows are in queue order; each is done with status 2 and its file
                // holds exactly its own payload.
                assertEquals(2, rows.get(i).getMessageStatus());
                assertArrayEquals(pictures[i], Files.readAllBytes(new File(rows.get(i).getPath()).toPath()));
            }
            // The error reply leaves the third row at status 3 rather than showing it as a
            // picture.
            assertEquals(3, rows.get(2).getMessageStatus());
        } finally {
            http.stop(0);
        }
    }

    /** Answers the permission request the chat made, as the system's dialog does; returns its code. */
    private static int answerPermissions(LIVChatActivity chat, int... results) {
        // Robolectric records a permission request as an activity started for result; the names it
        // asked for ride in its intent.
        ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The asked names are echoed back with the given results, which pair with them index by
        // index.
        shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return ask.requestCode;
    }

    private static void touch(View view, int action, float y) {
        // Down and event times are 0 and x is 50; only the action and the height y matter to the
        // caller.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    /** A camera app on the device, answering ACTION_IMAGE_CAPTURE. */
    private static void installCameraApp(LIVChatActivity chat) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Matches only an intent with ACTION_IMAGE_CAPTURE, so the chat's capture intent finds an
        // activity to start.
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Switches the input to voice mode and returns its hold-to-talk button. */
    private static View holdToTalk(LIVChatActivity chat) {
        InputView1 input = chat.findViewById(R.id.input_view);
        // The first view of the input toggles voice mode, and the wait holds until the
        // hold-to-talk button is shown.
        input.getFirstView().performClick();
        Loop.until("voice mode", () -> input.getInputButton().isShown());
        return input.getInputButton();
    }
}
