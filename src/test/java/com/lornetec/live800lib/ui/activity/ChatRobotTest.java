/*
 * Drives a new visitor's chat in robot mode through Robolectric. Each test types a question with
 * ChatSendTest.type and waits with Loop.until for the robot's reply to show. It then acts on the
 * screen and checks both the views and the entries the chat server recorded for that visitor. The
 * tests cover rating an answer, tapping the switch bar and asking for a person. ChatScreens closes
 * the screens and puts the server back in robot mode after every test, so operator mode reached
 * here does not carry into the next test.
 */
package com.lornetec.live800lib.ui.activity;

import android.view.View;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In robot mode: rating an answer, and switching to an operator. */
@RunWith(RobolectricTestRunner.class)
public class ChatRobotTest extends ChatScreens {

    /**
     * The robot's reply to the shipping question typed below. The tests wait for it and find its
     * list row by this exact text, so it must match the server's reply character for character.
     */
    private static final String ANSWER = "下单后48小时内发货，快递一般2到5天送达。";

    @Test
    public void ratingAnAnswerSolvedReachesTheServer() {
        LIVUserInfo user = ChatDriver.visitor("rate");
        LIVChatActivity chat = ChatDriver.open(user);
        ChatSendTest.type(chat, "多久发货？");
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, ANSWER));
        // The rating controls sit inside the answer's own row, so the row is looked up by the
        // answer text before the resolved button is reached.
        View rating = ChatDriver.row(chat, ANSWER).findViewById(R.id.evaluationview);
        assertEquals(View.VISIBLE, rating.getVisibility());
        rating.findViewById(R.id.resolved_iv).performClick();
        Loop.until("the robot's thanks", () -> ChatDriver.shows(chat, "很高兴能帮到您！"));
        // The rating is checked on the server side. The visitor's robotEvaluate entry carries the
        // value the resolved tap sent and the id of the rated answer.
        JsonObject rated = ChatDriver.entry(user.getUserId(), "visitor", "robotEvaluate");
        assertEquals("0", rated.get("value").getAsString());
        assertEquals("ship", rated.get("answerId").getAsString());
        // After a resolved rating, the unresolved button in the same row is gone.
        assertEquals(View.GONE, ChatDriver.row(chat, ANSWER).findViewById(R.id.unresolved_iv).getVisibility());
    }

    @Test
    public void theSwitchBarHandsTheVisitorToAnOperator() {
        LIVUserInfo user = ChatDriver.visitor("switch");
        LIVChatActivity chat = ChatDriver.open(user);
        ChatSendTest.type(chat, "多久发货？");
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, ANSWER));
        ChatDriver.tap(chat, "转人工客服");
        // The input view reports whether it is still in robot mode. Loop.until polls because the
        // switch depends on the server answering.
        Loop.until("operator mode", () -> !ChatDriver.input(chat).isRobot());
        // The switch bar's text must be gone from every view under the window, not only from the
        // list.
        assertFalse(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        JsonObject begin = ChatDriver.entry(user.getUserId(), "visitor", "begin");
        // The begin entry passes the robot conversation so far to the operator, and its first
        // qaList item holds the question typed above.
        assertEquals("多久发货？", begin.getAsJsonObject("robotInfo").getAsJsonArray("qaList").get(0).getAsJsonObject().get("question").getAsString());
        // The operator's chatting entry gives the msgId that the stored conversation must reach by
        // polling. This wait comes before any operator text is queued.
        String msgId = ChatDriver.entry(user.getUserId(), "operator", "chatting").get("msgId").getAsString();
        Loop.until("the chatting event by polling", () -> msgId.equals(SQLModule.getInstance().getConversationForDB().getMsgId()));

        JsonObject text = new JsonObject();
        text.addProperty("msgType", "text");
        text.addProperty("content", "您好，我是客服小王");
        // The text is queued on the server for this visitor, and the screen must pick it up on its
        // own.
        ChatServerHost.server().queueForVisitor(user.getUserId(), text);
        Loop.until("the operator's text", () -> ChatDriver.later() && ChatDriver.shows(chat, "您好，我是客服小王"));
        // In operator mode the input bar's first view is shown.
        assertTrue(ChatDriver.input(chat).getFirstView().getVisibility() == View.VISIBLE);
    }

    @Test
    public void askingTheRobotForAPersonTransfers() {
        LIVUserInfo user = ChatDriver.visitor("ask-person");
        LIVChatActivity chat = ChatDriver.open(user);
        ChatSendTest.type(chat, "转人工");
        Loop.until("operator mode", () -> !ChatDriver.input(chat).isRobot());
        assertFalse(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        // Exactly one begin entry: typing a request for a person starts the operator session once.
        assertEquals(1, ChatDriver.count(user.getUserId(), "visitor", "begin"));
    }
}
