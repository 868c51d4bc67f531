/*
 * Turns SDK message contents into chat rows by the SDK's own path (content to stored Message to UI
 * message) and shows them in an IMAdapter hosted by a plain activity. setUp builds a DefaultConfig
 * whose callbacks append short notes to calls, so each test compares the exact sequence of
 * callbacks its taps caused. show() appends rows and returns their views, row() reads the view now
 * bound to a position, and rebind() repeats a single-row refresh. setUp replaces the SDK's current
 * user and tearDown puts the earlier one back.
 */
package com.lornetec.imviewlibrary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.Gson;
import com.lornetec.imviewlibrary.adapter.IMAdapter;
import com.lornetec.imviewlibrary.config.DefaultConfig;
import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.lornetec.live800lib.mode.EmotionManager.EmotionModule;
import com.lornetec.live800lib.ui.view.color.LIVColor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat list: SDK message contents become rows through MessageConversionUtil, as the SDK turns
 * them, and IMAdapter shows them with a DefaultConfig set up as the chat screen sets it up; the
 * config's callbacks note what the rows hand back to the chat screen. The screen is tall, so every
 * row shown is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IMAdapterTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * The adapter is given this very list, so a test changes what is shown by editing it and then
     * notifying the adapter.
     */
    private final List<IMessage> messages = new ArrayList<>();
    private DefaultConfig config;
    private IMAdapter adapter;
    /** What the rows handed to the chat screen's callbacks, in order. */
    private final List<String> calls = new ArrayList<>();
    /**
     * No message is stored in a database, so ids are handed out here: within a test the first row
     * gets 1, the next 2, and so on.
     */
    private long nextId = 1;
    /**
     * LIVChaterData is a shared singleton, so the earlier user is kept to be restored in tearDown
     * and does not leak into other tests.
     */
    private LIVUserInfo userBefore;

    @BeforeClass
    public static void server() {
        ChatServerHost.server();
    }

    @Before
    public void setUp() {
        // A bare Activity hosts the list; the chat screen itself is not started, only its
        // DefaultConfig setup is repeated.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK looks up the user's conversation when it stores a message.
        userBefore = LIVChaterData.getInstance().getLivUserInfo();
        // The user id "viewtests" names the conversation the SDK looks up for the messages made
        // here.
        LIVUserInfo user = new LIVUserInfo();
        user.setUserId("viewtests");
        LIVChaterData.getInstance().setLivUserInfo(user);
        // As LIVChatActivity.viewInit sets it up, its callbacks replaced by notes.
        config = new DefaultConfig(activity);
        // The colours and play/pause drawables come from LIVColor as on the chat screen; the voice
        // tests compare the play icon by identity with these config drawables.
        config.setBubbleColour(LIVColor.getBubbleColour(activity));
        config.setThemColor(LIVColor.getThemeColor(activity));
        config.setBubbleColour2(LIVColor.getBubbleColour2(activity));
        config.setChatPlayWhite(LIVColor.getChatPlayWhite(activity));
        config.setChatVoiceSuspendB(LIVColor.getChatVoiceSuspendB(activity));
        // Every callback note begins with a kind word (transfer, url, link, video, solved,
        // picture, voice and so on) followed by its arguments, so a list assert shows both which
        // callback fired and with what.
        config.setTurnToManListeren(json -> calls.add("transfer " + json));
        config.setClickProductLinkListeren(() -> calls.add("product link"));
        config.setClickUrlListeren((url, title) -> calls.add("url " + url + " " + title));
        config.setLinkSynchronizationListener(item -> calls.add("link " + item));
        config.setVideoMessageClickListeren((path, w, h) -> calls.add("video " + path + " " + w + "x" + h));
        config.setClickBack(() -> calls.add("blank"));
        // The real EmotionModule turns tags such as "[smile]" into image spans, which the text
        // tests count.
        config.setContent2EmoticonContentListeren(c -> EmotionModule.getInstance().getShowContent(c));
        config.setEvaluationLisitoner(new EvaluationLisitoner() {
            @Override
            public void onResolved(long msgId) {
                calls.add("solved " + msgId);
            }

            @Override
            public void onUnresolved(long msgId) {
                calls.add("unsolved " + msgId);
            }
        });
        // Pictures load through Glide with the placeholder also used on error; the tests wait
        // until the drawable is no longer R.drawable.error.
        config.setLoadDisplayLisitener((imageView, url, placeholder) ->
                Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(imageView));
        config.setRelatedIssuesListener(item -> calls.add("question " + item));
        config.setImageMessageClickListeren(path -> calls.add("picture " + path));
        config.setVoiceClickListeren(id -> calls.add("voice " + id));
        // The list fills the activity's tall window, so every row a test adds is laid out and has
        // a holder.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is made after the config is fully set, so its holders are built with these
        // callbacks.
        adapter = new IMAdapter(messages, config);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        LIVChaterData.getInstance().setLivUserInfo(userBefore);
    }

    /** The SDK's path for a stored message (sent with status 6, received with 2) to its row. */
    private IMessage ui(LIVMessageContent content, boolean send, long time) {
        // Status 6 marks a sent message and 2 a received one; the empty last argument is passed as
        // is.
        Message message = MessageConversionUtil.messageConten2Message(content, send ? 6 : 2, send, time, "");
        // Set after conversion, because the message is never stored and would otherwise have no
        // distinct id.
        message.setId(nextId++);
        // message2UIMessage picks the row type from the message, e.g. DefaultVoiceMessage1 for
        // voice content.
        return MessageConversionUtil.message2UIMessage(activity, message);
    }

    private IMessage sent(LIVMessageContent content) {
        return ui(content, true, System.currentTimeMillis());
    }

    private IMessage received(LIVMessageContent content) {
        return ui(content, false, System.currentTimeMillis());
    }

    /** Adds the messages to the list, lays it out, and returns their row views in order. */
    private View[] show(IMessage... rows) {
        // Appends to the end: with three rows already shown and two passed, the new views are
        // positions 3 and 4.
        messages.addAll(Arrays.asList(rows));
        adapter.notifyDataSetChanged();
        // Idling runs the layout that notifyDataSetChanged requested, so the new holders exist
        // before they are looked up.
        shadowOf(getMainLooper()).idle();
        View[] views = new View[rows.length];
        // Each view is looked up by position, which fails with a NullPointerException if that row
        // was not laid out.
        for (int i = 0; i < rows.length; i++) {
            views[i] = row(messages.size() - rows.length + i);
        }
        return views;
    }

    /** The view now showing the row at this position (a rebind may move it to another view). */
    private View row(int position) {
        // A holder is found only for a laid-out row; after a rebind it may be a different view
        // from the one show() returned.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rebinds a row as the chat screen does after a change, and returns its view. */
    private View rebind(int position) {
        // notifyItemChanged rebinds just this row; with the default item animator a new holder may
        // be used, so the view is looked up again after the idle.
        adapter.notifyItemChanged(position);
        shadowOf(getMainLooper()).idle();
        return row(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T> T robot(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** A small picture file, as the SDK keeps sent and downloaded media. */
    private String picture(String name) throws IOException {
        // Written under the activity's cache directory and named by the test, so each test's
        // picture has its own path.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Flag 0 is Base64.DEFAULT; the decoded bytes are written unchanged, so the row gets a
            // real picture file to load.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGM4YWMDRww4OQArRg8Bc3oMDAAAAABJRU5ErkJggg==", 0));
        }
        return file.getPath();
    }

    /**
     * Converts through the library's own SizeUtils, so expected sizes follow the test screen's
     * density like the row layouts do.
     */
    private int dp(int dp) {
        return SizeUtils.dp2px(activity, dp);
    }

    @Test
    public void textBothWaysWithEmoji() {
        // Both texts hold one bracketed emoji tag, one on a sent and one on a received row.
        View[] rows = show(sent(new LIVChatTextMessage("hi [smile]")),
                received(new LIVChatTextMessage("[ok] fine")));
        for (View row : rows) {
            TextView content = row.findViewById(R.id.content_tv);
            // Each row's text carries exactly one ImageSpan for its emoji, while the plain text
            // still reads with the raw tag, as asserted below.
            assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
            // INVISIBLE, not GONE: the resend icon keeps its space but is not shown for a message
            // that did not fail.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.resend_iv).getVisibility());
        }
        assertEquals("hi [smile]", text(rows[0], R.id.content_tv));
        assertEquals("[ok] fine", text(rows[1], R.id.content_tv));
        // Sent on the right, received on the left.
        assertTrue(rows[0].findViewById(R.id.photo_iv).getLeft() > list.getWidth() / 2);
        assertTrue(rows[1].findViewById(R.id.photo_iv).getLeft() < list.getWidth() / 2);
    }

    @Test
    public void longPressCopiesText() {
        // One sent and one received row, so copying is checked for both sides.
        View[] rows = show(sent(new LIVChatTextMessage("copy [smile] me")),
                received(new LIVChatTextMessage("and me")));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (View row : rows) {
            // Each long press must put that row's own text, emoji tag included, on the clipboard;
            // the second press replaces the first clip.
            row.performLongClick();
            assertEquals(text(row, R.id.content_tv), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // Only the latest toast is checked, after both copies.
        assertEquals(activity.getString(R.string.copy_content_to_paste_board), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productLinksUnderText() {
        LIVChatTextMessage content = new LIVChatTextMessage("these two");
        // The bean arguments map to the card as follows for "Cup": the first fills tv1, the fourth
        // ("glass") tv3, the second ("3.00") tv4, and the third ("shop/cup") is what a tap
        // reports.
        content.setList(new ArrayList<>(Arrays.asList(
                new LIVChatTextMessage.LinkSynchronizationBean("Teapot", "12.50", "shop/teapot", "clay", ""),
                new LIVChatTextMessage.LinkSynchronizationBean("Cup", "3.00", "shop/cup", "glass", ""))));
        View row = show(sent(content))[0];
        View links = row.findViewById(R.id.link_synchronization_view);
        assertEquals(View.VISIBLE, links.getVisibility());
        // The links view's first child is the RecyclerView of product cards, one per bean.
        RecyclerView rows = (RecyclerView) ((ViewGroup) links).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        // The second card, so the test also proves the list is not showing the first item twice.
        View cup = rows.getChildAt(1);
        assertEquals("Cup", text(cup, R.id.tv1));
        assertEquals("glass", text(cup, R.id.tv3));
        assertEquals("3.00", text(cup, R.id.tv4));
        // The tap reports only the link's path through the link listener; calls was empty before
        // it.
        cup.performClick();
        // After this the calls list holds only this entry, so the link list did not fire any other
        // callback.
        assertEquals(Arrays.asList("link shop/cup"), calls);
        // A text without links hides the list.
        View plain = show(received(new LIVChatTextMessage("no links")))[0];
        assertEquals(View.GONE, plain.findViewById(R.id.link_synchronization_view).getVisibility());
    }

    @Test
    public void robotAnswerWithRelatedQuestionsAndTransferLink() {
        // Gson reads this lenient JSON with single quotes and unquoted names. needEvaluate '0' is
        // expected to hide the rating view.
        LIVRobotTextMessage answer = robot("{content:'Opening hours are 9 to 5.',"
                + "relatedQuestions:['Weekend hours?','Holiday hours?'],relatedQuestionTips:'You may also ask',"
                + "toOperatorTips:'Talk to a person',needEvaluate:'0'}", LIVRobotTextMessage.class);
        LIVUserInfo.RoutingInfo routing = new LIVUserInfo.RoutingInfo();
        routing.setOperatorId("op7");
        // The routing info is what the transfer callback receives, turned into JSON.
        answer.setRoutingInfoBean(routing);
        View row = show(received(answer))[0];
        assertEquals("Opening hours are 9 to 5.", text(row, R.id.content_tv));
        View related = row.findViewById(R.id.related_issues_view);
        assertEquals(View.VISIBLE, related.getVisibility());
        assertEquals("You may also ask", text(related, R.id.tv));
        RecyclerView questions = related.findViewById(R.id.rv);
        // The two related questions give two rows in the list.
        assertEquals(2, questions.getChildCount());
        assertEquals("Holiday hours?", text(questions.getChildAt(1), R.id.question_tv));
        // needEvaluate '0' hides the solved/unsolved view.
        assertEquals(View.GONE, row.findViewById(R.id.evaluationview).getVisibility());
        View transfer = row.findViewById(R.id.turn_to_man_view);
        assertEquals("Talk to a person", text(transfer, R.id.content_tv));
        // A question tap reports the question text; the transfer tap reports the routing info as
        // JSON.
        questions.getChildAt(1).performClick();
        transfer.performClick();
        // The expected transfer note is built with Gson.toJson of the same routing object, so it
        // matches however Gson orders the fields.
        assertEquals(Arrays.asList("question Holiday hours?", "transfer " + new Gson().toJson(routing)), calls);
    }

    @Test
    public void robotAnswerRating() {
        // needEvaluate '1' makes the row show the rating view.
        View row = show(received(robot("{content:'Try restarting it.',needEvaluate:'1'}",
                LIVRobotTextMessage.class)))[0];
        ImageView solved = row.findViewById(R.id.resolved_iv);
        ImageView unsolved = row.findViewById(R.id.unresolved_iv);
        // Before rating, the resolved icon is the unselected chat_resolved_no and the unresolved
        // icon is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.evaluationview).getVisibility());
        assertEquals(R.drawable.chat_resolved_no, shadowOf(solved.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, unsolved.getVisibility());
        // Both icons are tapped, but only the first tap is reported: once the answer is rated, the
        // other choice does nothing.
        solved.performClick();
        unsolved.performClick();
        // The note carries the id ui() gave the message, read back from the row's IMessage.
        assertEquals(Arrays.asList("solved " + messages.get(0).getId()), calls);
        // The tap also stores the rating on the message itself, which is what a rebind shows.
        assertEquals(DefaultTextMessage1.EVALUATION_VIEW_STATUS_RESOLVED,
                ((DefaultTextMessage1) messages.get(0)).getEvaluationCode());
        // The chat screen rebinds the rated row.
        row = rebind(0);
        // After rebinding, the resolved icon is the selected chat_resolved and unresolved is GONE,
        // so the rating survives a rebind.
        assertEquals(R.drawable.chat_resolved, shadowOf(((ImageView) row.findViewById(R.id.resolved_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.unresolved_iv).getVisibility());
    }

    @Test
    public void singleAndMultiNewsCards() {
        // The news pictures the chat server replacement serves.
        String pic = "'" + System.getProperty("chat.server.url") + "/media/get?type=image&mediaId=news&fna=news.png'";
        // The first answer has one news item plus related questions, transfer tips and rating; the
        // second has three news items. The second row shows its first item as the main card and
        // the other two in its list, so "Sale" is the card and "Shoes" and "Hats" are list rows.
        View[] rows = show(received(robot("{news:[{title:'Returns',picUrl:" + pic + ",url:'shop/returns'}],"
                        + "relatedQuestions:['Refunds?'],toOperatorTips:'Talk to a person',needEvaluate:'1'}", LIVRobotTextAndImageMessage.class)),
                received(robot("{news:[{title:'Sale',picUrl:" + pic + ",url:'shop/sale'},"
                        + "{title:'Shoes',picUrl:" + pic + ",url:'shop/shoes'},"
                        + "{title:'Hats',picUrl:" + pic + ",url:'shop/hats'}]}", LIVRobotTextAndImageMessage.class)));
        assertEquals("Returns", text(rows[0], R.id.image_description_tv));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.related_issues_view).getVisibility());
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.turn_to_man_view).getVisibility());
        assertEquals("Sale", text(rows[1], R.id.image_description_tv));
        // Three news items give one main card plus two list rows.
        RecyclerView more = rows[1].findViewById(R.id.rv);
        assertEquals(2, more.getChildCount());
        assertEquals("Shoes", text(more.getChildAt(0), R.id.tv));
        assertEquals("Hats", text(more.getChildAt(1), R.id.tv));
        ImageView single = rows[0].findViewById(R.id.content_iv);
        ImageView multi = rows[1].findViewById(R.id.content_iv);
        // The pictures are fetched from the server replacement on other threads, so the looper is
        // idled until both drawables are no longer the error placeholder.
        Loop.until("news pictures shown", () -> shadowOf(single.getDrawable()).getCreatedFromResId() != R.drawable.error
                && shadowOf(multi.getDrawable()).getCreatedFromResId() != R.drawable.error);
        single.performClick();
        multi.performClick();
        more.getChildAt(1).performClick();
        assertEquals(Arrays.asList("url shop/returns Returns", "url shop/sale Sale", "url shop/hats Hats"), calls);
        // The single card's rating reaches the chat screen's listener in the config.
        ((ImageView) rows[0].findViewById(R.id.resolved_iv)).performClick();
        // Index 3 follows the three url notes; the single card's rating reaches the same listener
        // as a text answer's.
        assertEquals("solved " + messages.get(0).getId(), calls.get(3));
    }

    @Test
    public void picturesBothWays() throws IOException {
        // The thumbnail sizes set here drive the row's picture size, not the file's own
        // dimensions.
        LIVChatImageMessage wide = new LIVChatImageMessage(picture("wide.png"));
        wide.setThumbnailWith(400);
        wide.setThumbnailHight(300);
        LIVChatImageMessage tall = new LIVChatImageMessage(picture("tall.png"));
        tall.setThumbnailWith(300);
        tall.setThumbnailHight(400);
        // A wide picture sent and a tall one received.
        View[] rows = show(sent(wide), received(tall));
        ImageView sent = rows[0].findViewById(R.id.content_iv);
        ImageView got = rows[1].findViewById(R.id.content_iv);
        assertEquals(dp(167), sent.getWidth());
        // The tall 300 × 400 thumbnail shows at 125 dp high and 94 dp wide, matching 125 × 300 /
        // 400 = 93.75 rounded; the wide one is 167 dp wide.
        assertEquals(dp(94), got.getWidth());
        assertEquals(dp(125), got.getHeight());
        // The pictures replace the placeholder once loaded.
        Loop.until("pictures shown", () -> shadowOf(sent.getDrawable()).getCreatedFromResId() != R.drawable.error
                && shadowOf(got.getDrawable()).getCreatedFromResId() != R.drawable.error);
        // Each tap reports the message's file path.
        sent.performClick();
        got.performClick();
        assertEquals(Arrays.asList("picture " + wide.getFilePath(), "picture " + tall.getFilePath()), calls);
    }

    @Test
    public void receivedVoicePlaysAndStopsAndLosesUnreadDot() throws Exception {
        String path = "/data/voice/hello.amr";
        // Registers a 3000 ms clip for this path with the shadow player, so it can prepare and
        // play without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = show(received(new LIVChatVoiceMessage(path, 3)))[0];
        ImageView play = row.findViewById(R.id.play_iv);
        // A duration of 3 seconds is shown as "3'".
        assertEquals("3'", text(row, R.id.time_tv_1));
        // The bubble is sized to its content once that is laid out.
        shadowOf(getMainLooper()).idle();
        assertEquals(row.findViewById(R.id.content_view).getWidth() + dp(22), row.findViewById(R.id.constraintLayout).getWidth());
        // A received voice not yet played shows the unread red dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        // assertSame checks the very drawable object from the config, not just an equal image.
        assertSame(config.getChatPlayWhite(), play.getDrawable());
        View bubble = row.findViewById(R.id.bubble_view);
        // The first tap plays the clip, so the dot hides and the icon switches to the config's
        // pause drawable.
        bubble.performClick();
        shadowOf(getMainLooper()).idle();
        // INVISIBLE, not GONE, so the bubble keeps its layout once the message has been read.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        assertSame(config.getChatVoiceSuspendB(), play.getDrawable());
        // The chat screen hears of the tap, to save the read state.
        assertEquals(Arrays.asList("voice " + messages.get(0).getId()), calls);
        // The holder drops taps less than a second apart.
        Thread.sleep(1100);
        // More than a second after the first tap, so this tap is not dropped and stops playback.
        bubble.performClick();
        shadowOf(getMainLooper()).idle();
        // Stopped, the icon is the config's play drawable again.
        assertSame(config.getChatPlayWhite(), play.getDrawable());
        // The read state survives a rebind.
        assertEquals(View.INVISIBLE, rebind(0).findViewById(R.id.red_dot).getVisibility());
    }

    @Test
    public void oldReceivedVoicePlaysTheTappedMessageAndShowsAvatars() {
        List<String> loads = new ArrayList<>();
        // Replaces Glide with a recorder of requested URLs, so the test sees which images the rows
        // asked to load.
        config.setLoadDisplayLisitener((imageView, url, placeholder) -> loads.add(url));
        DefaultVoiceMessage1[] voices = new DefaultVoiceMessage1[2];
        for (int i = 0; i < 2; i++) {
            String path = "/data/voice/old" + i + ".amr";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
            voices[i] = (DefaultVoiceMessage1) received(new LIVChatVoiceMessage(path, 3));
            // The row type is set explicitly to the older received-voice type, so these rows use
            // that type's holder instead of the default.
            voices[i].setMessageType(DefaultConfig.ITEM_REIVCE_VOICE);
            voices[i].setAvatarResources("operator" + i + ".png");
        }
        // Both rows are bound before either is tapped.
        View[] rows = show(voices);
        // The loader gets the avatars, not the clips.
        assertEquals(Arrays.asList("operator0.png", "operator1.png"), loads);
        // The first row is tapped after the second was bound.
        rows[0].performClick();
        // Only the tapped message plays, though the other row was bound after it.
        assertTrue(voices[0].isPlay());
        assertFalse(voices[1].isPlay());
        // Binding the other row again leaves the clip playing and its row animating.
        rebind(1);
        View wave = rows[0].findViewById(R.id.content_iv);
        // Notes the wave's current animation frame; the looper is then idled until the frame
        // changes, showing the playing row still animates.
        int frame = shadowOf(wave.getBackground()).getCreatedFromResId();
        Loop.until("the playing row to animate", () -> shadowOf(wave.getBackground()).getCreatedFromResId() != frame);
        // The rebind of the other row did not stop this clip.
        assertTrue(voices[0].isPlay());
        // A second tap stops it.
        rows[0].performClick();
        // Tapping the playing row again stops it.
        assertFalse(voices[0].isPlay());
    }

    @Test
    public void sentVoiceReplayedAfterItsRowMovedShowsOnItsNewRow() throws Exception {
        IMessage[] voices = new IMessage[2];
        for (int i = 0; i < 2; i++) {
            String path = "/data/voice/mine" + i + ".amr";
            // 1000 ms clips, so idling for two seconds plays one to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            voices[i] = sent(new LIVChatVoiceMessage(path, 1));
        }
        View[] rows = show(voices);
        // Plays the first message on the first row.
        rows[0].findViewById(R.id.bubble_view).performClick();
        // The clip plays to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The clip has ended, so the message is no longer marked as playing.
        assertFalse(((DefaultVoiceMessage1) voices[0]).isPlay());
        // The list shows the two the other way round, each on the other's row.
        Collections.swap(messages, 0, 1);
        // notifyDataSetChanged keeps the same views in place, so the first message is now bound to
        // the second view, as the assertSame shows.
        adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        assertSame(rows[1], row(1));
        // The holder drops taps less than a second apart.
        Thread.sleep(1100);
        // Replays the first message from its new row, more than a second after the earlier tap.
        rows[1].findViewById(R.id.bubble_view).performClick();
        // The pause icon must be on the row now showing the first message, and the other row must
        // show play, so no stale row state leaks across the move.
        assertEquals(R.drawable.chat_voice_suspend, shadowOf(((ImageView) rows[1].findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.chat_voice_play, shadowOf(((ImageView) rows[0].findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId());
        // The replayed clip again ends within two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((DefaultVoiceMessage1) voices[0]).isPlay());
    }

    @Test
    public void sentVoiceShowsAndReportsTaps() {
        String path = "/data/voice/sent.amr";
        // A 2000 ms clip for the sent voice, so the row shows "2'".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View row = show(sent(new LIVChatVoiceMessage(path, 2)))[0];
        assertEquals("2'", text(row, R.id.time_tv_1));
        shadowOf(getMainLooper()).idle();
        // As for a received voice, the bubble is 22 dp wider than its content.
        assertEquals(row.findViewById(R.id.content_view).getWidth() + dp(22), row.findViewById(R.id.constraintLayout).getWidth());
        row.findViewById(R.id.bubble_view).performClick();
        // A tap on a sent voice is reported with its id, like a received one.
        assertEquals(Arrays.asList("voice " + messages.get(0).getId()), calls);
    }

    @Test
    public void videoBothWays() {
        // A landscape clip sent and a portrait clip received.
        LIVChatVideoMessage mine = new LIVChatVideoMessage("/sdcard/clip.mp4", "/sdcard/clip.jpg");
        mine.setWith(640);
        mine.setHeight(360);
        LIVChatVideoMessage got = new LIVChatVideoMessage("/data/media/clip2.mp4", "/data/media/clip2.jpg");
        got.setWith(360);
        got.setHeight(640);
        View[] rows = show(sent(mine), received(got));
        for (View row : rows) {
            // Both orientations show at the same 167 × 125 dp size.
            assertEquals(dp(167), row.findViewById(R.id.content_iv).getWidth());
            assertEquals(dp(125), row.findViewById(R.id.content_iv).getHeight());
            // Each tap reports the clip path and its stored width x height, e.g. "640x360".
            row.findViewById(R.id.content_rl).performClick();
        }
        // Only the two video notes are recorded, in tap order.
        assertEquals(Arrays.asList("video /sdcard/clip.mp4 640x360", "video /data/media/clip2.mp4 360x640"), calls);
    }

    @Test
    public void picturesTappedWithoutAClickListener() throws IOException {
        // With no picture click listener, taps on any picture row must do nothing rather than
        // fail; an exception from a tap would fail the test.
        config.setImageMessageClickListeren(null);
        DefaultImageMessage1 oldGot = (DefaultImageMessage1) received(new LIVChatImageMessage(picture("old.png")));
        // Two rows are switched to the older picture types so that both kinds of holder, received
        // and sent, are tapped.
        oldGot.setMessageType(DefaultConfig.ITEM_REIVCE_IMAGE);
        DefaultImageMessage1 oldSent = (DefaultImageMessage1) sent(new LIVChatImageMessage(picture("oldsent.png")));
        oldSent.setMessageType(DefaultConfig.ITEM_SEND_IMAGE);
        View[] rows = show(received(new LIVChatImageMessage(picture("got.png"))), oldGot,
                sent(new LIVChatImageMessage(picture("sent.png"))), oldSent);
        // All four rows are tapped: new and older types, received and sent.
        for (View row : rows) {
            row.findViewById(R.id.content_iv).performClick();
        }
        // No other callback may stand in for the missing picture listener.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void oldSentPictureRowShowsTheStatusOfItsNewMessage() throws IOException {
        // Without an item animator a single-row change rebinds the same holder, which lets the
        // test check that view's state is reset.
        list.setItemAnimator(null);
        DefaultImageMessage1 failed = (DefaultImageMessage1) sent(new LIVChatImageMessage(picture("failed.png")));
        failed.setMessageType(DefaultConfig.ITEM_SEND_IMAGE);
        // Status 7 shows the resend icon, checked below.
        failed.setMessageStatus(7);
        View row = show(failed)[0];
        assertEquals(View.VISIBLE, row.findViewById(R.id.resend_iv).getVisibility());
        // The row is bound again to a picture still being sent.
        DefaultImageMessage1 sending = (DefaultImageMessage1) sent(new LIVChatImageMessage(picture("sending.png")));
        sending.setMessageType(DefaultConfig.ITEM_SEND_IMAGE);
        // Status 5 is expected to show the progress bar and hide the resend icon.
        sending.setMessageStatus(5);
        messages.set(0, sending);
        // Same view, so what follows proves the bind reset the failed message's state.
        assertSame(row, rebind(0));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.resend_iv).getVisibility());
        // The new message's sending state replaces the old failure.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void systemNotice() {
        View row = show(received(new LIVChatSystemMessage("The operator has joined.")))[0];
        assertEquals("The operator has joined.", text(row, R.id.content_tv));
        // A system notice always shows its own time.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_time_tv).getVisibility());
        row.performClick();
        // A tap on a system notice reaches the click-back callback, noted as "blank".
        assertEquals(Arrays.asList("blank"), calls);
    }

    @Test
    public void webProductCard() {
        String url = System.getProperty("chat.server.url") + "/product/5";
        View row = show(received(new LIVChatWebMessage(url)))[0];
        // The card loads the product page from the server replacement.
        WebView web = row.findViewById(R.id.content_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The card spans the list width less 24 dp.
        assertEquals(list.getWidth() - dp(24), row.findViewById(R.id.ll).getWidth());
        long t = SystemClock.uptimeMillis();
        // A touch-down alone reports nothing; the product link fires on the up.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(calls.isEmpty());
        // The matching up completes the tap and fires the product link callback once.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Arrays.asList("product link"), calls);
    }

    @Test
    public void webCardBoundToAnotherMessageLoadsItsPage() {
        list.setItemAnimator(null);
        String url = System.getProperty("chat.server.url") + "/product/5";
        String other = System.getProperty("chat.server.url") + "/product/6";
        View row = show(received(new LIVChatWebMessage(url)))[0];
        WebView web = row.findViewById(R.id.content_web);
        // The page is in the card's history once loaded, as on a device.
        shadowOf(web).pushEntryToHistory(url);
        // The same row is bound to a message for another product page.
        messages.set(0, received(new LIVChatWebMessage(other)));
        assertSame(row, rebind(0));
        // Even with the old page in the history, the card loads the new message's page instead of
        // keeping the old one.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void timesBetweenMessages() {
        // Starting ten minutes ago: the third message, three minutes later, is seven minutes old.
        long start = System.currentTimeMillis() - 10 * 60 * 1000;
        View[] rows = show(ui(new LIVChatTextMessage("first"), true, start),
                ui(new LIVChatTextMessage("30 s later"), false, start + 30 * 1000),
                ui(new LIVChatSystemMessage("3 min later"), false, start + 3 * 60 * 1000));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.time_view).getVisibility());
        assertEquals(TimeUtil.getFriendlyTimeSpanByNow(start), text(rows[0], R.id.time_tv));
        // 30 seconds after the first message, the second row does not show a time.
        assertEquals(View.GONE, rows[1].findViewById(R.id.time_view).getVisibility());
        assertEquals(View.VISIBLE, rows[2].findViewById(R.id.message_time_tv).getVisibility());
        // Start + 3 min is 10 − 3 = 7 minutes before now, shown as "7分钟前".
        assertEquals("7分钟前", text(rows[2], R.id.message_time_tv));
    }
}
