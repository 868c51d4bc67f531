/*
 * Robolectric tests of LIVManager's chat jobs against the chat server replacement, using
 * ChatSession's helpers. They connect a fresh visitor with the server in robot or operator mode.
 * They then check what the SDK returns, delivers to the receiver listener or stores against what
 * the server recorded, read through stored(from, kind), or queued for the visitor with
 * queueForVisitor. The covered paths are robot questions, predictions and ratings, the transfer to
 * an operator, text and status sends, polling that turns operator items into messages, polling
 * through unreadable replies, and rating and closing the operator chat. ChatSession's reset
 * restores the app key, stops polling and takes the server out of operator mode after each test.
 */
package com.lornetec.live800lib.live800sdk.manager;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLHelp;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVProductAnalyseMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's chat jobs through LIVManager against the chat server replacement: connect, the robot,
 * the transfer, sending to and polling from the operator, rating and closing the chat.
 * Media sends are in MediaSendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LIVManagerTest extends ChatSession {

    @Test
    public void connectInRobotModeStoresTheAccountTokenAndConversation() {
        // In robot mode, connect reports LIVManager.ROBOT and the service status becomes "1".
        assertEquals(LIVManager.ROBOT, connect(false));
        assertEquals("1", manager.getCurrentServiceStatus());
        // The token from the connect response must be the one stored on the visitor's account.
        String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
        assertEquals(token, SQLModule.getInstance().getAccountForDB().getToken());
        assertEquals("liv800", SQLModule.getInstance().getConversationForDB().getTargetId());
        // The stored token is sent back on the next connect, so the server keeps it.
        assertEquals(LIVManager.ROBOT, connect(user));
        assertEquals(token, LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken());
    }

    @Test
    public void connectWithAnAppKeyTheServerRefusesReportsItsError() {
        // ChatSession's reset puts the demo's key back after this test.
        manager.setAppKey("not-a-key");
        LIVError error = (LIVError) connect(false);
        assertEquals("10001", error.getCode());
        // The refusal must name the rejected key, and the status stays "0".
        assertTrue(error.getContent(), error.getContent().contains("not-a-key"));
        assertEquals("0", manager.getCurrentServiceStatus());
    }

    @Test
    public void robotAnswersTextNewsAndTheSwitchToAnOperator() {
        connect(false);
        // The question is built here so its chatMsgId and sent status can be checked after the
        // reply.
        Message question = outgoing(new LIVRobotTextMessage("多久发货"));
        Message answer = robot(question);
        JsonObject asked = stored("visitor", "robotText");
        assertEquals("多久发货", asked.get("content").getAsString());
        assertEquals(question.getChatMsgId(), asked.get("chatMsgId").getAsString());
        assertEquals(user.getUserId(), asked.get("userAccount").getAsString());
        // The server records the app key as serviceAccount and the user id as userAccount.
        assertEquals(DemoSdkHelper.getAppKey(), asked.get("serviceAccount").getAsString());
        LIVRobotTextMessage text = (LIVRobotTextMessage) answer.getMessageContent();
        assertEquals(stored("robot", "robotText").get("content").getAsString(), text.getContent());
        assertEquals("1", text.getNeedEvaluate());
        assertFalse(text.getRelatedQuestions().isEmpty());
        // sendRobotMessage updates the status of the question object that was passed in.
        assertEquals(Message.SEND_STATUS_SUCCESS, question.getSentStatus());

        LIVRobotTextAndImageMessage news = (LIVRobotTextAndImageMessage) robot(new LIVRobotTextMessage("有什么优惠活动")).getMessageContent();
        // This question gets a news reply; its first picture URL must match the one the server
        // stored.
        assertEquals(stored("robot", "robotNews").getAsJsonArray("news").get(0).getAsJsonObject().get("picUrl").getAsString(),
                news.getNews().get(0).getPicUrl());

        // The transfer request is answered with a switch-to-operator content, not text.
        assertTrue(robot(new LIVRobotTextMessage("我要转人工")).getMessageContent() instanceof LIVRobotSwitchToOperatorMessage);
    }

    @Test
    public void robotSuggestsQuestionsWhileTyping() {
        connect(false);
        Message reply = robot(new LIVRobotPredictionMessage("退款"));
        // A prediction request returns a prediction content whose list holds the server's
        // suggested question.
        assertTrue(((LIVCSRobotPredictionMessage) reply.getMessageContent()).getPredictions().contains("退款多久到账？"));
    }

    @Test
    public void ratingARobotAnswerSendsItsIdsAndGetsTheRatedReply() {
        connect(false);
        LIVRobotTextMessage answer = (LIVRobotTextMessage) robot(new LIVRobotTextMessage("怎么开发票")).getMessageContent();
        // The answer's other field is JSON, and its solved text is what the rating must carry
        // back.
        String solved = json(answer.getOther()).get("solved").getAsString();
        LIVRobotEvaluateMessage rating = new LIVRobotEvaluateMessage();
        rating.setOther(solved);
        rating.setValue("0");
        rating.setRobotChatDetailId(answer.getRobotChatDetailId());
        rating.setAnswerId(answer.getAnswerId());
        // The robot's reply to the rating must be the same text the rating carried in other.
        assertEquals(solved, ((LIVRobotTextMessage) robot(rating).getMessageContent()).getContent());
        JsonObject sent = stored("visitor", "robotEvaluate");
        assertEquals("0", sent.get("value").getAsString());
        assertEquals(answer.getRobotChatDetailId(), sent.get("robotChatDetailId").getAsString());
        assertEquals(answer.getAnswerId(), sent.get("answerId").getAsString());
    }

    @Test
    public void transferToAnOperatorSendsTheRobotChatThenPollingGivesTheOperator() {
        connect(false);
        LIVRobotBeginRequest.RobotInfoBean robotInfo = new LIVRobotBeginRequest.RobotInfoBean();
        robotInfo.setChatStartTime(1000L);
        robotInfo.setChatEndTime(2000L);
        ArrayList<LIVRobotBeginRequest.RobotInfoBean.QaListBean> qa = new ArrayList<>();
        qa.add(new LIVRobotBeginRequest.RobotInfoBean.QaListBean("多久发货", "48小时内", "1500"));
        robotInfo.setQaList(qa);
        LIVRobotBeginMessage begin = new LIVRobotBeginMessage();
        begin.setRobotInfo(robotInfo);
        LIVUserInfo.RoutingInfo routing = new LIVUserInfo.RoutingInfo();
        routing.setOperatorId("operator7");
        begin.setRoutingInfoBean(routing);
        // The transfer goes through sendMessage, not sendRobotMessage, carrying the robot's
        // question-and-answer history and the routing.
        send(outgoing(begin));

        JsonObject sent = stored("visitor", "begin");
        assertEquals("多久发货", sent.getAsJsonObject("robotInfo").getAsJsonArray("qaList").get(0).getAsJsonObject().get("question").getAsString());
        assertEquals(user.getUserId(), sent.get("userAccount").getAsString());
        // The visitor's id appears both as userAccount and inside the info object.
        assertEquals(user.getUserId(), sent.getAsJsonObject("info").get("userId").getAsString());
        assertEquals("operator7", sent.getAsJsonObject("routingInfo").get("operatorId").getAsString());
        startPollingForTheChat();
        // Polling sets the current operator, whose server id matches the requested routing
        // operator.
        assertEquals("operator7", LIVChaterData.getInstance().getOperator().getOperatorServerId());
    }

    @Test
    public void textToTheOperatorCarriesTheProductLinksFoundInIt() {
        connect(true);
        // getTextMessage builds the outgoing text message; a link found in the text goes into
        // other.productUrl.
        Message message = manager.getTextMessage("这件 https://shop.example/item?id=7 有货吗");
        send(message);
        JsonObject sent = stored("visitor", "text");
        assertEquals("这件 https://shop.example/item?id=7 有货吗", sent.get("content").getAsString());
        assertEquals("https://shop.example/item?id=7", sent.getAsJsonObject("other").getAsJsonArray("productUrl").get(0).getAsString());
        assertEquals(message.getChatMsgId(), sent.get("chatMsgId").getAsString());
        assertEquals(Message.SEND_STATUS_SUCCESS, message.getSentStatus());

        send(manager.getTextMessage("你好"));
        // A text without a link is sent with no other field.
        assertFalse(stored("visitor", "text").has("other"));
    }

    @Test
    public void leavingTheChatScreenSendsAStatusEventThatIsNotStored() {
        connect(true);
        Message status = manager.getLeaveChatMessage();
        send(status);
        assertEquals(status.getChatMsgId(), stored("visitor", "status").get("chatMsgId").getAsString());
        // A null id means the status message was never saved to the database.
        assertEquals(null, status.getId());
    }

    @Test
    public void connectInOperatorModeThenPollingTurnsEachOperatorItemIntoItsMessage() {
        // In operator mode connect reports LIVManager.CHAT, and the server records a chatting
        // event whose msgId polling must store.
        assertEquals(LIVManager.CHAT, connect(true));
        JsonObject chatting = stored("operator", "chatting");
        assertEquals(chatting.get("msgId").getAsString(), startPollingForTheChat());
        String id = user.getUserId();
        // putMedia returns the id of a 64 by 32 picture held by the server.
        String picture = server.putMedia("p.png", MediaSendTest.png(64, 32));
        // The returned item carries the chatMsgId and msgTime the server filled in, which the
        // first received message must repeat.
        JsonObject text = server.queueForVisitor(id, json("{'msgType':'text','content':'您好'}"));
        server.queueForVisitor(id, json("{'msgType':'image','mediaId':'" + picture + "'}"));
        server.queueForVisitor(id, json("{'msgType':'voice','mediaId':'v1','duration':'3'}"));
        server.queueForVisitor(id, json("{'msgType':'video','mediaId':'m1'}"));
        server.queueForVisitor(id, json("{'msgType':'file','name':'a.pdf','fileId':'f1','fileSize':'1024'}"));
        server.queueForVisitor(id, json("{'msgType':'system','content':'客服已接入'}"));
        server.queueForVisitor(id, json("{'msgType':'event','eventType':'productAnalyse','chatMsgId':'live800_1',"
                + "'productInfo':{'intro':'T恤','price':'99','url':'u','category':'c','pic':'p'}}"));
        server.queueForVisitor(id, json("{'msgType':'event','eventType':'evaluate'}"));
        server.queueForVisitor(id, json("{'msgType':'event','eventType':'end','reason':'客服结束了对话'}"));
        // The listener receives the nine items in the order they were queued.
        Loop.until("nine messages", () -> received.size() >= 9);

        Message first = received.get(0);
        assertEquals("您好", ((LIVChatTextMessage) first.getMessageContent()).getContent());
        assertEquals(text.get("chatMsgId").getAsString(), first.getChatMsgId());
        assertEquals(text.get("msgTime").getAsLong(), first.getReceivedTime());
        LIVChatImageMessage image = (LIVChatImageMessage) received.get(1).getMessageContent();
        assertEquals(picture, image.getMediaId());
        // The thumbnail width equals the 64-pixel width of the queued picture.
        assertEquals(64, image.getThumbnailWith());
        assertEquals(3, ((LIVChatVoiceMessage) received.get(2).getMessageContent()).getDuration());
        assertEquals("m1", ((LIVChatVideoMessage) received.get(3).getMessageContent()).getMediaId());
        assertEquals("a.pdf", ((LIVChatFileMessage) received.get(4).getMessageContent()).getName());
        assertEquals("客服已接入", ((LIVChatSystemMessage) received.get(5).getMessageContent()).getContent());
        // Contents that are delivered but never stored: Message.getMessageContent keeps the object.
        LIVProductAnalyseMessage product = (LIVProductAnalyseMessage) received.get(6).getMessageContent();
        assertEquals("99", product.getPrice());
        assertEquals("live800_1", product.getChatMsgId());
        assertTrue(received.get(7).getMessageContent() instanceof LIVChatEvaluateMessage);
        assertTrue(received.get(8).getMessageContent() instanceof LIVChatEndMessage);
        // The end message's content holds the reason the server sent.
        assertTrue(received.get(8).getContent().contains("客服结束了对话"));

        // The operator's picture is found for the message, also when it is read back from the database.
        String photo = chatting.get("operatorPhoto").getAsString();
        assertEquals(photo, manager.getOperatorAvatorUrl(first));
        // Clearing the session cache makes the reload below come from the database, so the avatar
        // must be found from the stored row.
        SQLHelp.getInstance().getSession().clear();
        Message reloaded = SQLModule.getInstance().getMessageSQLModule().queryDataById(first.getId());
        assertEquals(photo, manager.getOperatorAvatorUrl(reloaded));
    }

    /** Polling goes on after an empty, a broken and a contentless reply, and delivers without a stored conversation. */
    @Test
    public void pollingOutlastsRepliesWithNothingToReadAndAMissingConversation() throws IOException {
        connect(false);
        // Removing the stored conversation checks that polling still delivers without one.
        SQLModule.getInstance().getConversationSQLModule().deleteDataById(SQLModule.getInstance().getConversationForDB());
        // An empty body, non-JSON text, and code 0 with no content come before the one reply with
        // a text; after these four, every reply has an empty content list.
        final Deque<String> replies = new ArrayDeque<>(Arrays.asList("", "稍后再试", "{'code':'0'}",
                "{'code':'0','content':[{'msgType':'text','content':'还在吗','msgTime':'5'}]}"));
        // Single quotes are swapped for double quotes so each reply is served as JSON.
        HttpServer http = ChatServerHost.replying("/operator/getMsg", null,
                () -> (replies.isEmpty() ? "{'code':'0','content':[]}" : replies.poll()).replace('\'', '"'));
        manager.setServerUrl("http://127.0.0.1:" + http.getAddress().getPort());
        try {
            manager.startReceiverService();
            // Exactly one message: none of the three unreadable replies may produce a message.
            Loop.until("the text after three unreadable replies", () -> received.size() == 1);
        } finally {
            manager.setServerUrl(DemoSdkHelper.getServerUrl());
            http.stop(0);
        }
        assertEquals("还在吗", ((LIVChatTextMessage) received.get(0).getMessageContent()).getContent());
    }

    @Test
    public void ratingAndClosingTheOperatorChat() {
        connect(true);
        String chatId = startPollingForTheChat();
        failOnError(rate("1", "很满意"));
        JsonObject rating = stored("visitor", "evaluate");
        // The rating is sent with the msgId that polling stored for the chat.
        assertEquals(chatId, rating.get("msgId").getAsString());
        assertEquals("1", rating.get("value").getAsString());
        assertEquals("很满意", rating.get("content").getAsString());

        assertEquals(null, close());
        // A successful close sends an end event to the server.
        assertTrue(stored("visitor", "end") != null);
        // Closing stops the polling: what the operator queues afterwards is not fetched.
        server.queueForVisitor(user.getUserId(), json("{'msgType':'text','content':'还在吗'}"));
        long end = System.currentTimeMillis() + 3000;
        // Waits three seconds of wall time, so a still-running poll would have had time to fetch
        // the queued text.
        Loop.until("three seconds", () -> System.currentTimeMillis() > end);
        assertEquals(0, received.size());
    }

    @Test
    public void ratingOrClosingWithoutAnOperatorChatIsRefused() {
        connect(false);
        // Without an operator chat, rating is refused with 1220 and closing with 19995, and no end
        // event reaches the server.
        assertEquals("1220", ((LIVError) rate("1", "")).getCode());
        assertEquals("19995", close().getCode());
        assertEquals(null, stored("visitor", "end"));
    }
}
