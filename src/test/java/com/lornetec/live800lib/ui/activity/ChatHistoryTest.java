package com.lornetec.live800lib.ui.activity;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.lornetec.live800sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Older history: the chat opens with the last 20 stored messages; pulling down loads 20 more. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest extends ChatScreens {

    @Test
    public void pullingDownLoadsTheNextTwentyOlderMessages() throws Exception {
        LIVUserInfo user = ChatDriver.visitor("history");
        LIVChatActivity chat = openWithHistory(user, "history");
        // The last 20 stored rows, then this connect's product card and robot welcome.
        assertEquals(22, ChatDriver.list(chat).getAdapter().getItemCount());

        SwipeRefreshLayout swipe = pullDown(chat);

        assertEquals(42, ChatDriver.list(chat).getAdapter().getItemCount());
        assertTrue(ChatDriver.shows(chat, "history 6"));
        assertTrue(ChatDriver.shows(chat, "history 25"));
        assertFalse(ChatDriver.shows(chat, "history 5"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pullingDownInAFirstChatAddsNothing() throws Exception {
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("first"));
        ChatSendTest.type(chat, "多久发货？");
        Loop.until("the robot's answer", () -> ChatDriver.shows(chat, "下单后48小时内发货，快递一般2到5天送达。"));
        // The product card on top, the welcome, the question and the answer: nothing is older.
        assertEquals(4, ChatDriver.list(chat).getAdapter().getItemCount());
        pullDown(chat);
        assertEquals(4, ChatDriver.list(chat).getAdapter().getItemCount());
    }

    @Test
    public void aQuestionAnsweredAfterPullingDownUpdatesItsOwnRow() throws Exception {
        LIVUserInfo user = ChatDriver.visitor("history_pending");
        LIVChatActivity chat = openWithHistory(user, "pending");
        // The robot answers only once the history is pulled in, and then with a refusal.
        CountDownLatch pulled = new CountDownLatch(1);
        HttpServer http = ChatServerHost.replying("/", null, () -> {
            pulled.await(10, TimeUnit.SECONDS);
            return "{\"code\":\"20001\",\"msg\":\"busy\"}";
        });
        String server = ApiUrls.initInfoUrl;
        LIVManager.getInstance().setServerUrl("http://127.0.0.1:" + http.getAddress().getPort());
        try {
            ChatSendTest.type(chat, "有现货吗？");
            pullDown(chat);
            pulled.countDown();
            Loop.until("the refused question", () -> ChatDriver.shows(chat, "有现货吗？")
                    && ChatDriver.row(chat, "有现货吗？").findViewById(R.id.resend_iv).getVisibility() == View.VISIBLE);
        } finally {
            LIVManager.getInstance().setServerUrl(server);
            http.stop(0);
        }
        // The row that held the question's index before the pull still shows its history.
        assertTrue(ChatDriver.shows(chat, "pending 28"));
        assertEquals(43, ChatDriver.list(chat).getAdapter().getItemCount());
    }

    @Test
    public void storedPictureKeepsItsSendTime() {
        LIVUserInfo user = ChatDriver.visitor("history_picture");
        ChatDriver.open(user);
        long hourAgo = System.currentTimeMillis() - 3600000;
        SQLModule.getInstance().getMessageSQLModule().savedata(MessageConversionUtil.messageConten2Message(
                new LIVChatImageMessage("/sdcard/sent.jpg"), 6, true, hourAgo, ""));
        LIVChatActivity chat = ChatDriver.open(user);
        for (IMessage row : MediaChat.rows(chat)) {
            if (row instanceof DefaultImageMessage1) {
                assertEquals(hourAgo, row.getCreateTime());
                return;
            }
        }
        fail("no picture row");
    }

    /** Opens the user's chat, stores 45 older robot texts ("<prefix> 1" to 45) and opens it again. */
    private static LIVChatActivity openWithHistory(LIVUserInfo user, String prefix) {
        ChatDriver.open(user);
        for (int i = 1; i <= 45; i++) {
            SQLModule.getInstance().getMessageSQLModule().savedata(MessageConversionUtil.messageConten2Message(
                    new LIVRobotTextMessage(prefix + " " + i), 2, false, System.currentTimeMillis(), ""));
        }
        return ChatDriver.open(user);
    }

    /** Pulls the list down from its top, as a finger would, and lets the refresh run. */
    private static SwipeRefreshLayout pullDown(LIVChatActivity chat) throws Exception {
        ChatDriver.later(); // the screen's own scroll to the newest row
        RecyclerView list = ChatDriver.list(chat);
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        SwipeRefreshLayout swipe = chat.findViewById(R.id.swipe_ly);
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's move-into-place animation is ended here,
        // as its last frame would end it; the widget then tells the chat's refresh listener.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
        ChatDriver.later();
        ChatDriver.later();
        return swipe;
    }
}
