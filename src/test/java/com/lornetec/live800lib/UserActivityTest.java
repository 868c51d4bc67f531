/*
 * Robolectric tests that drive the sample user screen. Each test picks a preset user, types the
 * host and app key, and taps start. It then builds the chat activity from the intent the screen
 * started and checks the userInfo extra that intent carries, the chat reply or refusal, and what
 * the delete button removes from the SDK's database. startChat keeps the opened chat's controller
 * in a field so that restoreSettings can destroy it after each test. history counts a user's
 * stored messages by walking from the account to its conversation to its messages.
 */
package com.lornetec.live800lib;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.Loop;
import com.google.gson.Gson;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.ui.activity.LIVChatActivity;
import com.lornetec.live800sdk.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample user screen: preset users, host and app key, starting the chat, deleting history. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * The user id the liv_user2 preset must produce; it is checked in the chat intent and used to
     * query the database.
     */
    private static final String USER2 = "1231231231234_bb1234";

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests, so the chat opened on DemoSdkHelper's server URL has
        // a server to connect to.
        ChatServerHost.server();
    }

    /**
     * JUnit makes a new instance for each test, so this is null until startChat sets it.
     */
    private ActivityController<LIVChatActivity> opened;

    @After
    public void restoreSettings() {
        // Takes the chat activity through the rest of its lifecycle, so its screen is gone before
        // the next test starts.
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        // Puts LIVManager back on the demo's URL and key, so a key typed in one test, such as
        // NOT_THE_KEY, does not reach the next test.
        LIVManager.getInstance().setServerUrl(DemoSdkHelper.getServerUrl());
        LIVManager.getInstance().setAppKey(DemoSdkHelper.getAppKey());
    }

    @Test
    public void startsChatForPresetUserThenDeletesItsHistory() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        screen.findViewById(R.id.liv_user2).performClick();
        // The label names the preset that was picked.
        assertEquals("当前用户：user2", ((TextView) screen.findViewById(R.id.liv_user)).getText().toString());
        LIVChatActivity chat = startChat(screen, DemoSdkHelper.getAppKey());
        // The userInfo extra is the JSON of a LIVUserInfo; parsing it back must give the liv_user2
        // preset's id.
        assertEquals(USER2, new Gson().fromJson(chat.getIntent().getStringExtra("userInfo"), LIVUserInfo.class).getUserId());
        // The chat screen's latest dialog must have closed before the question is typed.
        Loop.until("connected", () -> !ShadowDialog.getLatestDialog().isShowing());
        InputView1 input = chat.findViewById(R.id.input_view);
        input.getInputEditView().setText("多久发货？");
        // The input view's third view is tapped to send the typed text.
        input.getThirdView().performClick();
        // Waits for two stored messages, the question and its reply, so the delete below has
        // history to remove.
        Loop.until("question and answer stored", () -> history(USER2) >= 2);

        // After the delete, history returns 0 at its first step, because no account is left for
        // USER2.
        screen.findViewById(R.id.delete).performClick();
        assertNull(SQLModule.getInstance().getAccountSQLModule().queryDataForUserAccount(USER2));
        assertEquals(0, history(USER2));
    }

    @Test
    public void routingEnteredGoesWithTheChat() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        screen.findViewById(R.id.liv_user1).performClick();
        ((EditText) screen.findViewById(R.id.operatorId)).setText("op-7");
        ((EditText) screen.findViewById(R.id.skillId)).setText("skill-3");
        // Operator and skill ids typed on the screen travel inside the same userInfo extra as the
        // routing info.
        LIVUserInfo.RoutingInfo routing = new Gson().fromJson(startChat(screen, DemoSdkHelper.getAppKey())
                .getIntent().getStringExtra("userInfo"), LIVUserInfo.class).getRoutingInfo();
        assertEquals("op-7", routing.getOperatorId());
        assertEquals("skill-3", routing.getSkillId());
    }

    @Test
    public void chatUsesTheAppKeyEntered() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        screen.findViewById(R.id.liv_user3).performClick();
        // The wrong key still opens the chat; the refusal comes later, from the chat screen.
        startChat(screen, "NOT_THE_KEY");
        Loop.until("the refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must name the key that was typed, which shows the chat used the entered key
        // rather than the demo's.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NOT_THE_KEY"));
    }

    /** Types the host and the app key, taps start and opens the chat it starts. */
    private LIVChatActivity startChat(UserActivity screen, String appKey) {
        ((EditText) screen.findViewById(R.id.host)).setText(DemoSdkHelper.getServerUrl());
        ((EditText) screen.findViewById(R.id.appkey)).setText(appKey);
        // Robolectric records the started intent but does not launch it, so the chat activity is
        // built here from that intent.
        screen.findViewById(R.id.liv_selection_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LIVChatActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume on the chat activity.
        opened = Robolectric.buildActivity(LIVChatActivity.class, intent).setup();
        return opened.get();
    }

    /** The number of stored messages of the user's conversation. */
    private static int history(String userId) {
        SQLModule db = SQLModule.getInstance();
        Account account = db.getAccountSQLModule().queryDataForUserAccount(userId);
        // A missing account or a missing conversation gives 0 messages instead of failing.
        Conversation conversation = account == null ? null : db.getConversationSQLModule().queryDataForAccount(account.getId());
        return conversation == null ? 0 : db.getMessageSQLModule().queryDataForConversationId(conversation.getId()).size();
    }
}
