/*
 * Checks how the chat screen opens against the test chat server: robot mode with the welcome text
 * and the switch bar, operator mode with the input open and no bar, and what follows a failed
 * connect. The failure tests point the manager at a dead URL and restore the saved init URL in a
 * finally block, so the change does not outlast the test. After a failed connect, a send must
 * reconnect into robot mode, and a refused connect must show an error and still let the screen
 * close.
 */
package com.lornetec.live800lib.ui.activity;

import android.view.View;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opening the chat: robot mode with its welcome and switch bar, or straight to an operator. */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectTest extends ChatScreens {

    /**
     * Matched exactly against the text on screen.
     */
    private static final String WELCOME = "您好，我是智能助手小D，请问有什么可以帮您？输入“人工”可转接人工客服。";

    @Test
    public void robotModeShowsTheWelcomeAndTheSwitchBar() {
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("connect-robot"));
        Loop.until("the robot's welcome", () -> ChatDriver.shows(chat, WELCOME));
        assertTrue(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        assertTrue(ChatDriver.input(chat).isRobot());
        // In robot mode the input's first view is hidden; in operator mode it is visible.
        assertEquals(View.GONE, ChatDriver.input(chat).getFirstView().getVisibility());
    }

    @Test
    public void operatorModeOpensTheInputWithoutSwitchBar() {
        ChatServerHost.server().setOperatorMode(true);
        LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("connect-operator"));
        assertFalse(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        assertFalse(ChatDriver.input(chat).isRobot());
        assertEquals(View.VISIBLE, ChatDriver.input(chat).getFirstView().getVisibility());
        assertFalse(ChatDriver.shows(chat, WELCOME));
        // In operator mode the chat's msgId arrives by polling, with no robot welcome shown.
        Loop.until("the chatting event by polling", () -> SQLModule.getInstance().getConversationForDB().getMsgId() != null);
    }

    @Test
    public void sendingAfterAFailedConnectReconnectsWithTheSwitchBar() {
        String server = ApiUrls.initInfoUrl;
        // Only the open runs against the dead URL; finally restores the address even if the open
        // throws.
        LIVManager.getInstance().setServerUrl(ChatDriver.deadUrl());
        LIVChatActivity chat;
        try {
            chat = ChatDriver.open(ChatDriver.visitor("connect-again"));
        } finally {
            LIVManager.getInstance().setServerUrl(server);
        }
        // The failed connect leaves no switch bar.
        assertFalse(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        ChatDriver.input(chat).getInputEditView().setText("多久发货？");
        // Sending text must trigger a new connect, which brings back the welcome and the switch
        // bar.
        ChatDriver.input(chat).getThirdView().performClick();
        Loop.until("the robot's welcome after reconnecting", () -> ChatDriver.later() && ChatDriver.shows(chat, WELCOME));
        assertTrue(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
        assertTrue(ChatDriver.input(chat).isRobot());
    }

    @Test
    public void aRefusedConnectShowsTheErrorAndTheScreenStillCloses() {
        // Another visitor chatted before (as after switching users); leaving must not crash.
        ChatDriver.open(ChatDriver.visitor("connect-earlier"));
        String server = ApiUrls.initInfoUrl;
        LIVManager.getInstance().setServerUrl(ChatDriver.deadUrl());
        try {
            LIVChatActivity chat = ChatDriver.open(ChatDriver.visitor("connect-refused"));
            // The failed request must show this toast.
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ChatDriver.texts(chat.getWindow().getDecorView()).contains("转人工客服"));
            assertFalse(ChatDriver.input(chat).isRobot());
            // Back must finish the screen even though the connect failed and an earlier visitor's
            // chat exists.
            ChatDriver.tap(chat, "返回");
            assertTrue(chat.isFinishing());
            // Closes the screens this test opened, including the earlier visitor's.
            ChatDriver.closeAll();
        } finally {
            LIVManager.getInstance().setServerUrl(server);
        }
    }
}
