package com.lornetec.live800lib.live800sdk.manager;

import android.text.TextUtils;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVConnecttListener;
import com.lornetec.live800lib.live800sdk.listener.LIVEvaluateListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import chatserver.ChatServer;

import static org.junit.Assert.fail;

/**
 * A visitor's session with the chat server replacement through LIVManager, as the chat screen
 * drives it: connect, robot and operator sends, polling, closing; and what the server stored.
 */
abstract class ChatSession {

    static ChatServer server;
    final LIVManager manager = LIVManager.getInstance();
    final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
    final LIVReceiverListener receiver = received::add;
    LIVUserInfo user;

    @BeforeClass
    public static void startServer() {
        server = ChatServerHost.server();
    }

    @Before
    public void listen() {
        // Polling left on by an earlier test (its flag is static) would keep this test's from
        // starting, and the listeners of earlier tests' chat screens would get this test's messages.
        manager.stopReceiverService();
        manager.cleanReceiverListener();
        manager.setReceiverListener(receiver);
    }

    @After
    public void reset() {
        manager.stopReceiverService();
        manager.removeReceiverListener(receiver);
        manager.setAppKey(DemoSdkHelper.getAppKey());
        server.setOperatorMode(false);
    }

    /** Connects a new visitor, the server in robot or operator mode; gives the status or the error. */
    Object connect(boolean operatorMode) {
        server.setOperatorMode(operatorMode);
        user = new LIVUserInfo();
        user.setUserId("sdk-" + System.nanoTime());
        user.setNickname("visitor");
        user.setTrustUser(true);
        return connect(user);
    }

    Object connect(LIVUserInfo user) {
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.connect(user, new LIVConnecttListener() {
            @Override
            public void onConnectSuccess(int status) {
                result.set(status);
            }

            @Override
            public void onConnectError(LIVError error) {
                result.set(error);
            }
        });
        Loop.until("the connect reply", () -> result.get() != null);
        return result.get();
    }

    /** Sends a robot message as the chat screen does; gives the robot's reply message. */
    Message robot(LIVMessageContent content) {
        return robot(outgoing(content));
    }

    Message robot(Message question) {
        final AtomicReference<Object> reply = new AtomicReference<>();
        manager.sendRobotMessage(question, new LIVSendRobotMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageSuccess(Message message, Message answer) {
                reply.set(answer);
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                reply.set(error);
            }
        });
        Loop.until("the robot's reply", () -> reply.get() != null);
        return (Message) failOnError(reply.get());
    }

    static Object failOnError(Object result) {
        if (result instanceof LIVError) {
            fail("the SDK's error " + ((LIVError) result).getCode() + ": " + ((LIVError) result).getContent());
        }
        return result;
    }

    static Message outgoing(LIVMessageContent content) {
        return MessageConversionUtil.messageConten2Message(content, 4, true, System.currentTimeMillis(), "");
    }

    /** Sends through LIVManager.sendMessage and waits for its success. */
    void send(Message message) {
        Sent sent = new Sent();
        manager.sendMessage(message, sent);
        sent.await();
    }

    /** Waits for a send to succeed. */
    static class Sent implements LIVSendMessageListener, LIVSendMediaMessageListener {
        volatile Object result;

        @Override
        public void onSendMessageStart(Message message) {
        }

        @Override
        public void onSendMessageProgress(Message message, int progress) {
        }

        @Override
        public void onSendMessageSuccess(Message message) {
            result = message;
        }

        @Override
        public void onSendMessageError(Message message, LIVError error) {
            result = error;
        }

        void await() {
            Loop.until("the send reply", () -> result != null);
            failOnError(result);
        }
    }

    /** What the server stored last of the given kind, from the visitor (or the operator). */
    JsonObject stored(String from, String kind) {
        JsonObject last = null;
        for (JsonElement e : server.conversationOf(user.getUserId())) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("from").getAsString().equals(from) && entry.get("kind").getAsString().equals(kind)) {
                last = entry;
            }
        }
        return last;
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
    }

    /** Polls until the operator's chatting event has given the conversation its msgId. */
    String startPollingForTheChat() {
        manager.startReceiverService();
        Loop.until("the chatting event", () -> !TextUtils.isEmpty(chatId()));
        return chatId();
    }

    static String chatId() {
        return SQLModule.getInstance().getConversationForDB().getMsgId();
    }

    /** Rates the operator chat; gives true on success, else the error. */
    Object rate(String value, String remark) {
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.evaluate(value, remark, new LIVEvaluateListener() {
            @Override
            public void onEvaluateSuccess() {
                result.set(true);
            }

            @Override
            public void onEvaluateError(LIVError error) {
                result.set(error);
            }
        });
        Loop.until("the rating reply", () -> result.get() != null);
        return result.get();
    }

    /** Closes the chat; gives null on success, else the error. */
    LIVError close() {
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.closeChatting(new LIVCloseChattingListener() {
            @Override
            public void onCloseChattingSuccess() {
                result.set("closed");
            }

            @Override
            public void onCloseChattingError(LIVError error) {
                result.set(error);
            }
        });
        Loop.until("the close reply", () -> result.get() != null);
        return result.get() instanceof LIVError ? (LIVError) result.get() : null;
    }
}
