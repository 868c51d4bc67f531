/*
 * Drives the close and rating flows of an operator chat against the test chat server, using the
 * shared ChatDriver helpers. operatorChat switches the server to operator mode, opens the chat and
 * waits until the stored conversation has a msgId and a confirmed sent text. closeDialog taps back
 * and returns the dialog that opens. One test leaves the screen without ending the conversation.
 * Two tests end the chat and rate it, one on the web rating page and one on the native screen. A
 * last test has the operator end the chat, which asks for a rating and returns the input to the
 * robot.
 */
package com.lornetec.live800lib.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Closing an operator chat through the close dialog, and rating it on the page or natively. */
@RunWith(RobolectricTestRunner.class)
public class ChatCloseTest extends ChatScreens {

    /** An operator chat whose conversation has begun and where the visitor has said something. */
    private static LIVChatActivity operatorChat(LIVUserInfo user) {
        // Operator mode has to be set before the chat opens.
        ChatServerHost.server().setOperatorMode(true);
        LIVChatActivity chat = ChatDriver.open(user);
        // A msgId on the stored conversation marks that the chat has started.
        Loop.until("the chatting event", () -> SQLModule.getInstance().getConversationForDB().getMsgId() != null);
        ChatSendTest.type(chat, "谢谢");
        Loop.until("the text on the server", () -> ChatDriver.entry(user.getUserId(), "visitor", "text") != null);
        // Waits for both the server entry and the local sent flag, so every test starts from a
        // conversation that has an id and a sent message.
        Loop.until("the send confirmed", () -> SQLModule.getInstance().getConversationForDB().getHasSendMsg());
        return chat;
    }

    /** Taps the back button and returns the close dialog it opens. */
    private static Dialog closeDialog(LIVChatActivity chat) {
        ChatDriver.tap(chat, "返回");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void leavingClosesTheScreenButNotTheConversation() {
        LIVUserInfo user = ChatDriver.visitor("leave");
        LIVChatActivity chat = operatorChat(user);
        // Leaving finishes the screen, opens no rating page and sends no end entry to the server.
        closeDialog(chat).findViewById(R.id.liv_finish_rl).performClick();
        assertTrue(chat.isFinishing());
        assertNull(ChatDriver.started(chat, EvaluateWebActivity.class));
        assertNull(ChatDriver.entry(user.getUserId(), "visitor", "end"));
    }

    @Test
    public void endingOpensTheRatingPageWhoseAnswerClosesTheChat() throws Exception {
        LIVUserInfo user = ChatDriver.visitor("end-web");
        LIVChatActivity chat = operatorChat(user);
        // Ending opens the rating page and records an end entry on the server.
        closeDialog(chat).findViewById(R.id.liv_close_rl).performClick();
        Intent[] rate = new Intent[1];
        // A one-element array lets the lambda store the started intent while it polls.
        Loop.until("the rating page opened", () -> (rate[0] = ChatDriver.started(chat, EvaluateWebActivity.class)) != null);
        Loop.until("the end on the server", () -> ChatDriver.entry(user.getUserId(), "visitor", "end") != null);
        // The type extra is 200 when the visitor ends the chat, against 202 when the operator ends
        // it.
        assertEquals(200, rate[0].getIntExtra("type", 0));
        EvaluateWebActivity page = ChatDriver.start(EvaluateWebActivity.class, rate[0]);
        assertFalse(ChatDriver.texts(page.getWindow().getDecorView()).contains("用户")); // the bar has no button here

        // What the page does on submit: post the rating, then tell the app through its bridge.
        WebView web = page.findViewById(R.id.web);
        // The page URL carries the conversation's msgId as imsgid and a token in its query.
        URI url = URI.create(shadowOf(web).getLastLoadedUrl());
        String msgId = SQLModule.getInstance().getConversationForDB().getMsgId();
        assertTrue(url.getQuery().contains("imsgid=" + msgId));
        JsonObject rating = new JsonObject();
        // Keeps the text after token= up to the next ampersand; for a query of a=1&token=xyz&b=2
        // it yields xyz.
        rating.addProperty("token", url.getQuery().replaceAll(".*token=([^&]*).*", "$1"));
        rating.addProperty("msgId", msgId);
        rating.addProperty("value", "1");
        rating.addProperty("content", "很好");
        JsonObject reply = post(url.resolve("../evaluate/submit"), rating);
        ((EvaluateWebActivity.ExchangeDataObj) shadowOf(web).getJavascriptInterface("Live800PageConnector"))
                .evaluateStatus(200, reply.get("msg").getAsString());
        // The bridge call must mark the stored conversation as rated.
        Loop.until("the rating saved", () -> SQLModule.getInstance().getConversationForDB().getHasEvaluated());

        JsonObject recorded = ChatDriver.entry(user.getUserId(), "visitor", "evaluate");
        // The server records that the rating came through the rating page.
        assertEquals("ratingPage", recorded.get("via").getAsString());
        assertEquals("1", recorded.get("value").getAsString());
        // A successful rating closes both the page and the chat screen.
        assertTrue(page.isFinishing());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theNativeRatingScreenSendsTheChosenOption() {
        LIVUserInfo user = ChatDriver.visitor("end-native");
        LIVChatActivity chat = operatorChat(user);
        // Opens the native rating screen directly, as launched from the chat screen.
        Intent intent = new Intent(chat, EvaluateActivity.class).putExtra("type", EvaluateActivity.CHAT_ACTIVITY);
        EvaluateActivity rate = ChatDriver.start(EvaluateActivity.class, intent);
        ListView options = rate.findViewById(R.id.liv_lv);
        assertEquals(5, options.getCount());
        // Clicks the option at position 1; the server is expected to record the value "2".
        options.performItemClick(options.getChildAt(1), 1, 1);
        ChatDriver.tap(rate, "提交");
        Loop.until("the rating on the server", () -> ChatDriver.entry(user.getUserId(), "visitor", "evaluate") != null);
        Loop.until("the rating saved", () -> SQLModule.getInstance().getConversationForDB().getHasEvaluated());

        JsonObject recorded = ChatDriver.entry(user.getUserId(), "visitor", "evaluate");
        assertEquals("2", recorded.get("value").getAsString());
        // The rating must name the conversation's msgId.
        assertEquals(SQLModule.getInstance().getConversationForDB().getMsgId(), recorded.get("msgId").getAsString());
        assertTrue(rate.isFinishing());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theOperatorEndingTheChatAsksForARatingAndBringsBackTheRobot() {
        LIVUserInfo user = ChatDriver.visitor("end-by-operator");
        LIVChatActivity chat = ChatDriver.open(user);
        // Starts in robot mode and switches to an operator from the bar.
        ChatDriver.tap(chat, "转人工客服");
        Loop.until("the chatting event", () -> SQLModule.getInstance().getConversationForDB().getMsgId() != null);
        ChatSendTest.type(chat, "好的");
        Loop.until("the send confirmed", () -> SQLModule.getInstance().getConversationForDB().getHasSendMsg());

        JsonObject end = new JsonObject();
        end.addProperty("msgType", "event");
        end.addProperty("eventType", "end");
        // Queues an end event for this visitor, as if the operator had ended the chat.
        ChatServerHost.server().queueForVisitor(user.getUserId(), end);
        Intent[] rate = new Intent[1];
        Loop.until("the rating page", () -> (rate[0] = ChatDriver.started(chat, EvaluateWebActivity.class)) != null);
        // 202 marks the operator ending the chat.
        assertEquals(202, rate[0].getIntExtra("type", 0));
        // After the end, the input is back in robot mode and the switch bar is shown again.
        assertTrue(ChatDriver.input(chat).isRobot());
        assertTrue(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));

        EvaluateWebActivity page = ChatDriver.start(EvaluateWebActivity.class, rate[0]);
        WebView web = page.findViewById(R.id.web);
        ((EvaluateWebActivity.ExchangeDataObj) shadowOf(web).getJavascriptInterface("Live800PageConnector")).evaluateStatus(200, "评价成功");
        // Here only the rating page closes; the chat screen stays open for the robot.
        assertTrue(page.isFinishing());
        assertFalse(chat.isFinishing());
    }

    /**
     * Posts the body as UTF-8 JSON and parses the whole reply as a JSON object.
     */
    private static JsonObject post(URI uri, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) uri.toURL().openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the entire stream as one token.
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
