/*
 * Exercises sending from the chat input against the chat server replacement. The static type
 * helper, also used by the robot tests, fills the edit view and clicks the input bar's third view.
 * The tests cover the robot's reply with the input cleared, text delivered to an operator, typing
 * suggestions, and resending a failed text after the server address points at a dead URL. They
 * also cover a stored failed picture, emoji entry and deletion, and the two length limits on a
 * question. ChatScreens switches any operator mode set here back off after each test.
 */
package com.lornetec.live800lib.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.lornetec.live800sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sending text: the robot answers in the list; to an operator the text reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest extends ChatScreens {

    /**
     * Sends as a visitor does: the text goes into the edit view first, then the input bar's third
     * view is clicked with that text in place.
     */
    static void type(LIVChatActivity chat, String text) {
        InputView1 input = ChatDriver.input(chat);
        input.getInputEditView().setText(text);
        input.getThirdView().performClick();
    }

    @Test
    public void theRobotAnswersInTheList() {
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("send-robot"));
        type(chat, "多久发货？");
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, "下单后48小时内发货，快递一般2到5天送达。"));
        assertTrue(ChatDriver.shows(chat, "多久发货？"));
        // Sending clears the input, so its content reads as an empty string afterwards.
        assertEquals("", ChatDriver.input(chat).getInputViewContent());
    }

    @Test
    public void textToAnOperatorReachesTheServer() {
        ChatServerHost.server().setOperatorMode(true);
        LIVUserInfo user = ChatDriver.visitor("send-operator");
        LIVChatActivity chat = ChatDriver.open(user);
        type(chat, "我的订单还没到");
        // The text is checked where it lands: the server's text entry for this visitor, polled
        // until it exists.
        Loop.until("the text on the server", () -> ChatDriver.entry(user.getUserId(), "visitor", "text") != null);
        assertEquals("我的订单还没到", ChatDriver.entry(user.getUserId(), "visitor", "text").get("content").getAsString());
        assertTrue(ChatDriver.shows(chat, "我的订单还没到"));
    }

    @Test
    public void typingShowsTheRobotsSuggestions() {
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("suggest"));
        // This only sets the text without clicking send, so the suggestion box must appear from
        // typing alone.
        ChatDriver.input(chat).getInputEditView().setText("退货");
        View box = chat.findViewById(R.id.rl);
        RecyclerView suggestions = chat.findViewById(R.id.rl1);
        Loop.until("the suggestions", () -> box.getVisibility() == View.VISIBLE);
        // The content text of the first suggestion row must be the matching question.
        assertEquals("如何退货退款？", ((TextView) suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void aFailedTextIsResentByItsIcon() {
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("resend"));
        // Keeps the real server address so the finally block can restore it even if the wait
        // fails. Otherwise every later step and test would go to the dead URL.
        String server = ApiUrls.initInfoUrl;
        LIVManager.getInstance().setServerUrl(ChatDriver.deadUrl());
        try {
            type(chat, "怎么查看物流？");
            // The failed text still shows in the list, and its row's resend icon is visible.
            Loop.until("the resend icon", () -> ChatDriver.shows(chat, "怎么查看物流？")
                    && ChatDriver.row(chat, "怎么查看物流？").findViewById(R.id.resend_iv).getVisibility() == View.VISIBLE);
        } finally {
            LIVManager.getInstance().setServerUrl(server);
        }
        // Resent after the address is restored, so this time the robot's answer arrives and the
        // icon is no longer visible.
        ChatDriver.row(chat, "怎么查看物流？").findViewById(R.id.resend_iv).performClick();
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, "打开“我的订单”，点开订单即可看到运单号和物流进度。"));
        assertNotEquals(View.VISIBLE, ChatDriver.row(chat, "怎么查看物流？").findViewById(R.id.resend_iv).getVisibility());
    }

    @Test
    public void aFailedPictureResentWithoutServiceStaysStored() throws Exception {
        LIVUserInfo user = ChatDriver.visitor("resend-picture");
        ChatDriver.open(user);
        // Writes a 60 by 40 red PNG into the cache directory as the picture's file.
        File png = MediaChat.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "failed.png"), 60, 40);
        // Saves the picture message straight into the message table and keeps its row id. The chat
        // is then opened again, so its list is built after this row exists.
        long id = SQLModule.getInstance().getMessageSQLModule().savedata(MessageConversionUtil.messageConten2Message(
                new LIVChatImageMessage(png.getPath()), 7, true, System.currentTimeMillis(), ""));
        LIVChatActivity chat = ChatDriver.open(user);
        // The resend is tapped with the current service status on the connect response forced to
        // "0".
        LIVChaterData.getInstance().getLIVConnectResponse().getContent().setCurrentServiceStatus("0");
        RecyclerView list = ChatDriver.list(chat);
        // Finds the first image row. The loop has no bound, so with no image row in the list, get
        // throws once the position passes the end.
        int position = 0;
        while (!(MediaChat.rows(chat).get(position) instanceof DefaultImageMessage1)) {
            position++;
        }
        ChatDriver.shows(chat, "");
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.resend_iv).performClick();
        // The saved row must still be found by its id after the resend tap.
        assertNotNull(SQLModule.getInstance().getMessageSQLModule().queryDataById(id));
    }

    @Test
    public void anEmojiGoesIntoTheInputAndTheDeleteKeyTakesItOut() {
        ChatServerHost.server().setOperatorMode(true);
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("emoji"));
        InputView1 input = ChatDriver.input(chat);
        input.getInputEditView().setText("好");
        // The cursor is placed after the existing character, so the emoji goes in at the end.
        input.getInputEditView().setSelection(1);
        // The second view opens the emoji panel, and the wait covers both the panel and a shown
        // grid inside it.
        input.getSecondView().performClick();
        View panel = chat.findViewById(R.id.emotioinview);
        Loop.until("the emoji panel", () -> panel.getVisibility() == View.VISIBLE && ChatDriver.grid(panel) != null);
        GridView grid = ChatDriver.grid(panel);
        // Item 0 is an emoji entered into the text as the code [smile].
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("好[smile]", input.getInputViewContent());
        // The grid's last item is the delete key: with n items it sits at position n - 1, and one
        // tap removes the whole [smile] code.
        int delete = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(delete), delete, delete);
        assertEquals("好", input.getInputViewContent());
    }

    @Test
    public void overlongQuestionsStayOnThePhone() {
        LIVUserInfo user = ChatDriver.visitor("send-long");
        LIVChatActivity chat = ChatDriver.open(user);
        // A 501-character string: new char[501] holds NUL characters, and each is replaced by the
        // same character.
        String tooLong = new String(new char[501]).replace('\0', '货');
        type(chat, tooLong);
        // Over 500 characters, the send is refused with a toast and the text stays in the edit
        // view.
        assertEquals("一条消息最多支持500字", ShadowToast.getTextOfLatestToast());
        assertEquals(tooLong, ChatDriver.input(chat).getInputViewContent());

        // 200 characters pass the input check but get the too-long reply, which is asserted
        // without waiting.
        type(chat, tooLong.substring(0, 200));
        assertTrue(ChatDriver.shows(chat, "您好！问题的长度超过了最大限制，请简化一下再提交。"));
        // 199 characters are accepted as a question. Only this send reaches the server, so the
        // robotText count is 1.
        type(chat, tooLong.substring(0, 199));
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, "抱歉，我还没有学会回答这个问题。您可以换个说法，或者转接人工客服。"));
        assertEquals(1, ChatDriver.count(user.getUserId(), "visitor", "robotText"));
    }
}
