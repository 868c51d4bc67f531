/*
 * Checks the screens that taps on chat rows start, and LocationActivity on its own. For each chat
 * case, a message reaches the chat by one of three routes: queued from the server, returned as a
 * recorder result, or sent to the robot. The test then taps its last row, checks the intent
 * started, and builds the target activity from that intent with Robolectric. SizedSurfaceView is a
 * SurfaceView shadow, enabled only in the video test, that keeps the fixed size the player screen
 * sets on its holder in static fields. Images come from MediaChat.writePng, and loading is awaited
 * with Loop.until.
 */
package com.lornetec.live800lib.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.imviewlibrary.message.DefaultImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens a tap in the chat opens: picture, video, link; and the location screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreensTest extends ChatScreens {

    /**
     * Row view ids come from the message view library's R.
     */
    private static final int CONTENT_IV = com.lornetec.imviewlibrary.R.id.content_iv;
    private static final int CONTENT_RL = com.lornetec.imviewlibrary.R.id.content_rl;

    @Test
    public void showsReceivedPictureFullScreen() throws Exception {
        LIVChatActivity chat = MediaChat.open("viewer_picture", true);
        // A 90 by 60 picture, so the width seen in the viewer shows it is this file.
        File png = MediaChat.writePng(new File(chat.getCacheDir(), "operator.png"), 90, 60);
        JsonObject item = new JsonObject();
        item.addProperty("msgType", "image");
        // The server stores the bytes and returns the media id the queued message refers to.
        item.addProperty("mediaId", ChatServerHost.server().putMedia("operator.png", Files.readAllBytes(png.toPath())));
        ChatServerHost.server().queueForVisitor("viewer_picture", item);
        // Waits until the last row is an image message whose status is 2.
        Loop.until("the picture downloaded", () -> MediaChat.lastRow(chat) instanceof DefaultImageMessage1
                && MediaChat.lastRow(chat).getMessageStatus() == 2);

        MediaChat.tapLastRow(chat, CONTENT_IV);
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewActivity screen = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        ImageView photo = screen.findViewById(R.id.liv_image);
        Loop.until("the picture shown", () -> photo.getDrawable() != null);
        // The intrinsic width of 90 matches the PNG written above.
        assertEquals(90, photo.getDrawable().getIntrinsicWidth());
    }

    /** A surface whose holder keeps the size the screen fixes for it. */
    @Implements(SurfaceView.class)
    public static class SizedSurfaceView extends ShadowSurfaceView {
        /**
         * Static fields, so the test can read them after the activity is built with its own shadow
         * instance.
         */
        static int fixedWidth;
        static int fixedHeight;
        /**
         * One holder per shadow, returned by both getters. The callbacks the screen registers and
         * the ones the test fires are therefore on the same object.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public void setFixedSize(int width, int height) {
                fixedWidth = width;
                fixedHeight = height;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = SizedSurfaceView.class)
    public void playsVideoFromMessage() throws Exception {
        LIVChatActivity chat = MediaChat.open("viewer_video", true);
        File video = new File(chat.getCacheDir(), "clip.mp4");
        // A small file, so the path exists. ShadowMediaPlayer plays from the media info registered
        // below, not from these bytes.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A 240 by 320 thumbnail, the same size passed as the with and height extras.
        File thumbnail = MediaChat.writePng(new File(chat.getCacheDir(), "clip.png"), 240, 320);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaChat.tapMoreItem(chat, 2);
        // What MediaActivity hands back to the chat (request 1, result 2).
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, 2, new Intent()
                .putExtra("SendVideoManager", video.getPath())
                .putExtra("SendVideoManagerThumbnail", thumbnail.getPath())
                .putExtra("SendVideoManagerTime", "3")
                .putExtra("with", 240).putExtra("height", 320));
        // Waits for a video row whose status is 6.
        Loop.until("the video sent", () -> MediaChat.lastRow(chat) instanceof DefaultVideoMessage1
                && MediaChat.lastRow(chat).getMessageStatus() == 6);

        MediaChat.tapLastRow(chat, CONTENT_RL);
        Intent player = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player intent carries the video path and the size extras from the recorder result,
        // under the same key names, including with.
        assertEquals(video.getPath(), player.getStringExtra("path"));
        assertEquals(240, player.getIntExtra("with", 0));
        assertEquals(320, player.getIntExtra("height", 0));

        // Registered before the screen is built, with a 3000 ms duration, so the shadow player can
        // prepare this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShowVideoActivity screen = Robolectric.buildActivity(ShowVideoActivity.class, player).setup().get();
        SurfaceView surface = screen.findViewById(R.id.surview);
        // The screen fixes the holder at 240 by 320 during setup, before any surface is created.
        assertEquals(240, SizedSurfaceView.fixedWidth);
        assertEquals(320, SizedSurfaceView.fixedHeight);
        // The surface is created by hand. Playback is then awaited on the screen's private player
        // field, which can still be null on early polls.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Loop.until("the video playing", () -> {
            MediaPlayer mp = ReflectionHelpers.getField(screen, "player");
            return mp != null && mp.isPlaying();
        });
    }

    @Test
    public void opensLinkFromNewsCard() {
        // Robot mode: the news card comes back as the robot's answer to the question typed below.
        LIVChatActivity chat = MediaChat.open("viewer_link", false);
        InputView1 input = chat.findViewById(R.id.input_view);
        input.getInputEditView().setText("最近有什么新品？");
        input.getThirdView().performClick();
        Loop.until("the news card", () -> MediaChat.lastRow(chat) instanceof DefaultImageAndTextMessage1);

        MediaChat.tapLastRow(chat, CONTENT_IV);
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected link is the chat.server.url system property followed by /page/product.
        String page = System.getProperty("chat.server.url") + "/page/product";
        assertEquals(page, web.getStringExtra("path"));
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // In WebActivity's root layout, child 0 is the action bar, whose title must be the card's
        // title, and child 1 is the WebView.
        LinearLayout root = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("本周新品：不锈钢保温杯", ((ActionbarView1) root.getChildAt(0)).titleTv.getText().toString());
        // The WebView loaded the same page the intent carried.
        assertEquals(page, shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void showsLocationFromExtras() throws Exception {
        File map = MediaChat.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "map.png"), 64, 48);
        // LocationActivity is built from extras alone, with no chat open, and the map is a local
        // file path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("imageUrl", map.getPath()).putExtra("country", "中国").putExtra("province", "浙江")
                .putExtra("city", "杭州").putExtra("poi", "西湖");
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("西湖", ((TextView) screen.findViewById(R.id.liv_tv1)).getText().toString());
        // The second line joins country, province and city with " · " between them.
        assertEquals("中国 · 浙江 · 杭州", ((TextView) screen.findViewById(R.id.liv_tv2)).getText().toString());
        ImageView image = screen.findViewById(R.id.liv_image);
        Loop.until("the map shown", () -> image.getDrawable() != null);
    }
}
