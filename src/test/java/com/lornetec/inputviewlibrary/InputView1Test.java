/*
 * Drives the chat input bar, InputView1, through Robolectric with the same kind of configuration a
 * chat screen would give it. The callbacks in that configuration record their results in a shared
 * list instead of acting on them. Each test clicks or taps through the bar's views, then checks
 * visibility, drawables, text or the recorded list. setUp builds a fresh activity and bar before
 * each test, so no state carries over except the server started once for the class.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.lornetec.emotioinviewlibrary.EmojiConfig;
import com.lornetec.emotioinviewlibrary.IEmojiConfig;
import com.lornetec.emotioinviewlibrary.IEmotionSelectedListener;
import com.lornetec.inputviewlibrary.config.EmoticonConfig;
import com.lornetec.inputviewlibrary.config.IconConfig;
import com.lornetec.inputviewlibrary.config.InputViewConfig;
import com.lornetec.live800lib.mode.EmotionManager.EmotionModule;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import live800.com.multipanellibrary.IMultipanelConfig;
import live800.com.multipanellibrary.MultipanelConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen's input bar: InputView1 configured as LIVChatActivity.initInputView configures
 * it, its picking and sending noted instead of acted on.
 */
@RunWith(RobolectricTestRunner.class)
public class InputView1Test {

    private static final int[] ICONS = {com.lornetec.live800sdk.R.drawable.function_picture,
            com.lornetec.live800sdk.R.drawable.function_photograph, com.lornetec.live800sdk.R.drawable.function_video};
    private static final int[] TITLES = {com.lornetec.live800sdk.R.string.picture__more_collection_cell_title,
            com.lornetec.live800sdk.R.string.camera__more_collection_cell_title,
            com.lornetec.live800sdk.R.string.video__more_collection_cell_title};

    private Activity activity;
    private InputView1 inputView;
    /** What the bar handed to the chat screen, in order. */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void server() {
        // Runs once, before any test in the class, because of @BeforeClass.
        ChatServerHost.server();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        inputView = new InputView1(activity);
        activity.setContentView(inputView);
        // The configuration must be set after the bar is in the activity's content view. Idling
        // the main looper afterwards runs any work that was posted while it was applied, so each
        // test starts from a settled layout.
        inputView.setConfig(config(), 3);
        shadowOf(getMainLooper()).idle();
    }

    private InputViewConfig config() {
        // The first icon's action picks a type from isVoice, so successive clicks alternate
        // between the two types. keyboardAndHoldToTalk checks that two clicks return the bar to
        // where it started.
        IconConfig first = new IconConfig(com.lornetec.live800sdk.R.drawable.panel_but_voice_un,
                com.lornetec.live800sdk.R.drawable.panel_but_keyboard, com.lornetec.live800sdk.R.drawable.panel_but_keyboard,
                false, () -> inputView.setViewVisibilityForType(inputView.isVoice() ? 5 : 4));
        IconConfig second = new IconConfig(com.lornetec.live800sdk.R.drawable.panel_but_expression_un,
                com.lornetec.live800sdk.R.drawable.panel_but_expression_n, com.lornetec.live800sdk.R.drawable.panel_but_expression_n,
                true, () -> inputView.setViewVisibilityForType(1));
        IconConfig third = new IconConfig(com.lornetec.live800sdk.R.drawable.panel_but_add_un,
                com.lornetec.live800sdk.R.drawable.panel_but_add_n, com.lornetec.live800sdk.R.drawable.panel_but_add_n,
                false, () -> {
            // If the bar is a robot or text is typed, the icon acts as send. Text is recorded as
            // "send <text>" and the field is cleared. A robot with an empty field does nothing.
            // Otherwise, with no text and no robot, the icon opens type 2, the more panel that
            // morePanelPictureCameraVideo expects.
            String text = inputView.getInputViewContent();
            if (inputView.isRobot() || !TextUtils.isEmpty(text)) {
                if (!TextUtils.isEmpty(text)) {
                    calls.add("send " + text);
                    inputView.setContent("");
                }
            } else {
                inputView.setViewVisibilityForType(2);
            }
        });
        // The more panel is a 4 by 2 grid holding 3 items, so everything fits on one page.
        MultipanelConfig more = new MultipanelConfig(new IMultipanelConfig() {
            @Override
            public int getColumns() {
                return 4;
            }

            @Override
            public int getRows() {
                return 2;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        }, (Context context, ImageView imageView, TextView textView, int position) -> {
            // This guard leaves a cell blank instead of throwing if a position ever lies past the
            // three icons and titles.
            if (position < ICONS.length) {
                imageView.setBackgroundResource(ICONS[position]);
                textView.setText(TITLES[position]);
            }
        }, position -> calls.add("more " + position));
        // The emoji count, the images and the insert and delete actions all read the same
        // EmotionModule instance.
        EmotionModule emotions = EmotionModule.getInstance();
        EmojiConfig emoji = new EmojiConfig(new IEmojiConfig() {
            @Override
            public int getColumns() {
                return 6;
            }

            @Override
            public int getRows() {
                return 3;
            }

            @Override
            public int getEmojiCount() {
                // The count follows the size of the emoticon map. The image for a position is
                // found by taking the key at that position in the emoticon list and looking it up
                // in the map.
                return emotions.getEmoticonMap().size();
            }
        }, (context, imageView, position) -> Glide.with(context)
                .load(emotions.getEmoticonMap().get(emotions.getEmoticonList().get(position))).into(imageView),
                new IEmotionSelectedListener() {
                    @Override
                    public void onEmotionSelected(int i) {
                        emotions.addEmoticon(inputView.getInputEditView(), i);
                    }

                    @Override
                    public void onEmotionDelete() {
                        emotions.deleteEmoticon(inputView.getInputEditView());
                    }
                });
        return new InputViewConfig() {
            @Override
            public IconConfig getFirstIconConfig() {
                return first;
            }

            @Override
            public IconConfig getSecondIconConfig() {
                return second;
            }

            @Override
            public IconConfig getThirdIconConfig() {
                return third;
            }

            @Override
            public EmojiConfig getEmojiConfig() {
                return emoji;
            }

            @Override
            public MultipanelConfig getMultipanelConfig() {
                return more;
            }

            @Override
            public EmoticonConfig getEmoticonConfig() {
                // This converts content into the text the bar shows, by way of the emotion module.
                return content -> emotions.getShowContent(content);
            }

            @Override
            public void onInputViewGetfocus() {
            }

            @Override
            public void onTextChange(String text) {
                // Clearing the field hides the suggestion list that robotSuggestionList opens.
                if (TextUtils.isEmpty(text)) {
                    inputView.setAutoFaqRlGone();
                }
            }
        };
    }

    private void click(int id) {
        // Idling after the click lets any visibility or drawable changes the bar posts take effect
        // before the caller asserts.
        inputView.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int visibility(int id) {
        return inputView.findViewById(id).getVisibility();
    }

    private int background(int id) {
        // This compares drawables by the resource id the shadow records they were created from,
        // not by the drawable objects themselves.
        return shadowOf(inputView.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The grid of page {@code page} in a panel's pager, once the panel is laid out. */
    private GridView page(int panel, int page) {
        // Each child of the pager wraps a grid as its first child, and that grid is tagged with
        // its page index.
        ViewPager pager = inputView.findViewById(panel).findViewById(R.id.vpEmotioin);
        // The one-element array gives the lambda a variable it can write to from inside.
        GridView[] grid = new GridView[1];
        Loop.until("page " + page + " laid out", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View g = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
                // A grid only counts once it has children, meaning its adapter has laid out cells
                // that can be tapped. If more than one child matches, the last one wins.
                if (g.getTag().equals(page) && ((GridView) g).getChildCount() > 0) {
                    grid[0] = (GridView) g;
                }
            }
            return grid[0] != null;
        });
        return grid[0];
    }

    private static void tap(GridView grid, int position) {
        // The position is used both as the child index and as the adapter position. They agree
        // here because every grid is read from its first row.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void keyboardAndHoldToTalk() {
        click(R.id.first_iv);
        assertTrue(inputView.isVoice());
        // After one click, the voice button replaces the text field and the icon shows the
        // keyboard drawable.
        assertEquals(View.VISIBLE, visibility(R.id.input_button));
        assertEquals(View.GONE, visibility(R.id.input_et));
        assertEquals(com.lornetec.live800sdk.R.drawable.panel_but_keyboard, background(R.id.first_iv));
        click(R.id.first_iv);
        assertFalse(inputView.isVoice());
        assertEquals(View.GONE, visibility(R.id.input_button));
        assertEquals(View.VISIBLE, visibility(R.id.input_et));
        // The second click restores the text field and the voice drawable.
        assertEquals(com.lornetec.live800sdk.R.drawable.panel_but_voice_un, background(R.id.first_iv));
    }

    @Test
    public void emojiPanelPagesAndDeleteKey() {
        click(R.id.second_iv);
        assertEquals(View.VISIBLE, visibility(R.id.emotioinview));
        // 20 emoji at 17 a page (6 x 3 less the delete key): two pages and two dots.
        View panel = inputView.findViewById(R.id.emotioinview);
        GridView first = page(R.id.emotioinview, 0);
        // Page 0 holds emoji 0 to 16, and page 1 holds emoji 17 to 19. Tapping position 1 on page
        // 0 and then position 0 on page 1 inserts emoji 1 and emoji 17.
        assertEquals(2, ((ViewPager) panel.findViewById(R.id.vpEmotioin)).getAdapter().getCount());
        ViewGroup dots = panel.findViewById(R.id.llPageNumber);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        tap(first, 1);
        tap(page(R.id.emotioinview, 1), 0);
        EditText input = inputView.getInputEditView();
        assertEquals("[laugh][clap]", input.getText().toString());
        // Each inserted emoji carries exactly one ImageSpan over its bracketed text.
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // The delete key takes off the last emoji whole.
        tap(first, 17);
        assertEquals("[laugh]", input.getText().toString());
        click(R.id.second_iv);
        assertEquals(View.GONE, visibility(R.id.emotioinview));
    }

    @Test
    public void morePanelPictureCameraVideo() {
        click(R.id.third_iv);
        assertEquals(View.VISIBLE, visibility(R.id.multipanelview));
        GridView grid = page(R.id.multipanelview, 0);
        // Three child cells show that the grid keeps only the item count, not the 4 by 2 slots.
        assertEquals(3, grid.getChildCount());
        assertEquals("图片", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("拍照", ((TextView) grid.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        assertEquals("视频", ((TextView) grid.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        // This records "more 2", the first entry the list must hold.
        tap(grid, 2);
        // With text typed, the third icon becomes the send button.
        inputView.setContent("hello");
        shadowOf(getMainLooper()).idle();
        // Once text is typed, the third icon shows the send string as text.
        assertEquals(activity.getString(R.string.send), ((TextView) inputView.findViewById(R.id.third_iv)).getText().toString());
        click(R.id.third_iv);
        // The order checks that the panel tap came before the send, and that the send passed the
        // typed text.
        assertEquals(Arrays.asList("more 2", "send hello"), calls);
    }

    @Test
    public void robotSuggestionList() {
        inputView.setRobot(true);
        inputView.setContent("hours");
        // The suggestions and the key "hours" are passed in together. The key is what gets
        // highlighted in each suggestion.
        inputView.openAutoFaq(new ArrayList<>(Arrays.asList("Opening hours", "Weekend hours")), "hours");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.rl));
        RecyclerView suggestions = inputView.findViewById(R.id.rl1);
        assertEquals(2, suggestions.getChildCount());
        TextView second = suggestions.getChildAt(1).findViewById(R.id.content_tv);
        Spanned shown = (Spanned) second.getText();
        ForegroundColorSpan[] key = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // The highlighted range must cover exactly the key, "hours" inside "Weekend hours".
        assertEquals("hours", shown.subSequence(shown.getSpanStart(key[0]), shown.getSpanEnd(key[0])).toString());
        suggestions.getChildAt(1).performClick();
        // Clicking a suggestion puts its full text into the field and closes the list.
        assertEquals("Weekend hours", inputView.getInputViewContent());
        assertEquals(View.GONE, visibility(R.id.rl));
    }

    @Test
    public void panelsResizedKeepOnePagerEach() {
        click(R.id.second_iv);
        // Both panels are laid out once before the resize, so their first pagers already exist.
        page(R.id.emotioinview, 0);
        click(R.id.third_iv);
        page(R.id.multipanelview, 0);
        // The window narrows, as when it is resized: the more panel is sized again now and the
        // emoji panel when it next opens.
        inputView.setLayoutParams(new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        Loop.until("more panel resized", () -> inputView.findViewById(R.id.multipanelview).getWidth() == 300);
        click(R.id.second_iv);
        Loop.until("emoji panel resized", () -> inputView.findViewById(R.id.emotioinview).getWidth() == 300);
        // After resizing, each panel holds exactly one child. The pager is replaced when it is
        // sized again, not stacked on top of the old one.
        assertEquals(1, ((ViewGroup) inputView.findViewById(R.id.multipanelview)).getChildCount());
        assertEquals(1, ((ViewGroup) inputView.findViewById(R.id.emotioinview)).getChildCount());
        // The narrower width keeps the emoji grid at 6 by 3, so there are still two pages and two
        // dots.
        assertEquals(2, ((ViewGroup) inputView.findViewById(R.id.emotioinview).findViewById(R.id.llPageNumber)).getChildCount());
    }

    @Test
    public void pasteReplacesSelection() {
        EditText input = inputView.getInputEditView();
        inputView.setContent("hello world");
        // The selection covers "world", characters 6 to 11.
        input.setSelection(6, 11);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, "there"));
        // Pasting through the context menu replaces the selected range instead of inserting at the
        // cursor.
        input.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hello there", input.getText().toString());
    }

    @Test
    public void robotVoiceAndBackKeepsSendButton() {
        inputView.setRobot(true);
        // In robot mode, switching to voice and back must still leave the third icon showing send,
        // even though the field is empty.
        click(R.id.first_iv);
        click(R.id.first_iv);
        assertEquals(activity.getString(R.string.send), ((TextView) inputView.findViewById(R.id.third_iv)).getText().toString());
    }
}
