/*
 * Robolectric tests of the SDK's SQL modules on a real SQLite database. They check that saving an
 * entity a second time merges into the row with the same key, and that the merged values survive a
 * reload. They also cover message history paged back in twenties, removal of one user's account,
 * conversation and messages, and the return of each message content type as its own class.
 * visitor() makes a fresh current user with an account and a conversation. save() stores a message
 * through MessageConversionUtil, and the tests that use it show the message lands in the current
 * visitor's conversation. forget() clears greenDAO's session cache, so the assertions that follow
 * it read rows from the database instead of cached objects.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.dorvedor.demoapp.ChatServerHost;
import com.google.gson.Gson;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's tables on Robolectric's SQLite, through the SQL modules and LIVManager. */
@RunWith(RobolectricTestRunner.class)
public class SQLModuleTest {

    /**
     * The SDK's own singleton, so these tests share its database with LIVManager.
     */
    final SQLModule sql = SQLModule.getInstance();
    final Gson gson = new Gson();

    @BeforeClass
    public static void startServer() {
        ChatServerHost.server();
    }

    @Before
    public void stopPolling() {
        // Polling left on by an earlier test would store what it fetches in these tests' conversation.
        LIVManager.getInstance().stopReceiverService();
    }

    /** Makes a new visitor the current user with an account and a conversation, as connect stores them. */
    Conversation visitor() {
        LIVUserInfo user = new LIVUserInfo();
        // nanoTime keeps each visitor's id distinct, so a new visitor never merges into an earlier
        // visitor's account.
        user.setUserId("db-" + System.nanoTime());
        // getAccountForDB and getConversationForDB later resolve against this current user, as
        // eachEntityIsReloadedAndMergedOnItsKey and the delete test rely on.
        LIVChaterData.getInstance().setLivUserInfo(user);
        Account account = new Account();
        account.setUserAccount(user.getUserId());
        Conversation conversation = new Conversation();
        // savedata returns the row id, which becomes the conversation's account key.
        conversation.setAccountId(sql.getAccountSQLModule().savedata(account));
        conversation.setTargetId("liv800");
        sql.getConversationSQLModule().savedata(conversation);
        return conversation;
    }

    long save(LIVMessageContent content) {
        // Converts the content into a Message row with fixed extra arguments and returns the new
        // row's id.
        return sql.getMessageSQLModule().savedata(MessageConversionUtil.messageConten2Message(content, 2, false, 5L, ""));
    }

    /** Empties greenDAO's cache, so what follows is read from the database. */
    static void forget() {
        SQLHelp.getInstance().getSession().clear();
    }

    @Test
    public void eachEntityIsReloadedAndMergedOnItsKey() {
        Conversation conversation = visitor();
        String userId = LIVChaterData.getInstance().getLivUserInfo().getUserId();
        Account account = new Account();
        account.setUserAccount(userId);
        account.setToken("token2");
        // A second Account with the same user account gets back the existing id instead of a new
        // row, and its token replaces the old one, as the check on token2 below shows.
        assertEquals(conversation.getAccountId().longValue(), sql.getAccountSQLModule().savedata(account));
        Conversation again = new Conversation();
        again.setAccountId(conversation.getAccountId());
        again.setTargetId("liv800");
        again.setMsgId("chat1");
        again.setHasSendMsg(true);
        again.setHasEvaluated(true);
        // A conversation for the same account merges into the existing row; msgId and both flags
        // are overwritten, as checked after the reload.
        assertEquals(conversation.getId().longValue(), sql.getConversationSQLModule().savedata(again));
        Operator operator = new Operator(null, "photo1", "op-" + userId);
        long operatorId = sql.getOperatorSQLModule().savedata(operator);
        // Operators merge on their third constructor value, here "op-" plus the user id, and the
        // later photo wins: photo2 is read back below.
        assertEquals(operatorId, sql.getOperatorSQLModule().savedata(new Operator(null, "photo2", "op-" + userId)));
        Setting setting = new Setting(null, 1L, userId, conversation.getAccountId());
        long settingId = sql.getSettingSQLModule().savedata(setting);
        // Every field is given a value, so the JSON comparison at the end covers each column,
        // including the conversation and operator keys.
        Message message = new Message(null, 3L, 1, "group", 2, 1, 6, 2, 10L, 11L, "{}", "X", 50, 1, true, conversation.getId(), operatorId);
        long messageId = sql.getMessageSQLModule().savedata(message);
        // Without this clear, the reads below could return the cached objects that were saved
        // above.
        forget();

        assertEquals("token2", sql.getAccountForDB().getToken());
        Conversation stored = sql.getConversationForDB();
        assertEquals("chat1", stored.getMsgId());
        assertTrue(stored.getHasSendMsg() && stored.getHasEvaluated());
        assertEquals("photo2", sql.getOperatorSQLModule().queryDataById(operatorId).getPhotoRemoteUrl());
        // A second Setting for the same user and account returns the first setting's id, so it
        // also merges.
        assertEquals(settingId, sql.getSettingSQLModule().savedata(new Setting(null, 2L, userId, conversation.getAccountId())));
        // The Setting's account relation must come from the database: querySettingData resolves it
        // on access, and loadDeep resolves it through a join.
        forget();
        assertEquals(userId, sql.getSettingSQLModule().querySettingData().getAccount().getUserAccount());
        assertEquals(userId, SQLHelp.getInstance().getSession().getSettingDao().loadDeep(settingId).getAccount().getUserAccount());
        // Comparing Gson output checks every serialized field of the reloaded message against the
        // one that was saved.
        assertEquals(gson.toJson(message), gson.toJson(sql.getMessageSQLModule().queryDataById(messageId)));
    }

    @Test
    public void query20MessagesByIdPagesBackFromTheGivenId() {
        visitor();
        // This message belongs to the first visitor; the pages below must not include it, because
        // the second visitor is current.
        save(new LIVChatTextMessage("another visitor's"));
        visitor();
        List<Long> ids = new ArrayList<>();
        // Forty-five messages make two full pages of 20 and a last page of 5.
        for (int i = 0; i < 45; i++) {
            ids.add(save(new LIVChatTextMessage("m" + i)));
        }
        // -1 asks for the newest page, in ascending order: ids 25 to 44 of the list.
        assertEquals(ids.subList(25, 45), idsOf(LIVManager.getInstance().query20MessagesById(-1)));
        // Paging from the id at index 25 gives the 20 messages before it, not including it:
        // indexes 5 to 24.
        assertEquals(ids.subList(5, 25), idsOf(LIVManager.getInstance().query20MessagesById(ids.get(25))));
        // Only 5 messages are older than index 5, so the page is short rather than empty.
        assertEquals(ids.subList(0, 5), idsOf(LIVManager.getInstance().query20MessagesById(ids.get(5))));
        // The queries put neither their SQL nor the visitor's values in the system log.
        String userId = LIVChaterData.getInstance().getLivUserInfo().getUserId();
        // ShadowLog holds the log output of the test; no entry may contain the SQL keyword or the
        // visitor's id.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(userId) || item.msg.contains("SELECT"));
        }
    }

    /**
     * Keeps the order of the list it is given, so the page order itself is compared.
     */
    static List<Long> idsOf(List<Message> messages) {
        List<Long> ids = new ArrayList<>();
        for (Message message : messages) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void deleteMessageForUserRemovesThatUsersAccountConversationAndMessages() {
        Conversation gone = visitor();
        String goneUser = LIVChaterData.getInstance().getLivUserInfo().getUserId();
        save(new LIVChatTextMessage("a"));
        save(new LIVChatTextMessage("b"));
        Conversation kept = visitor();
        long keptMessage = save(new LIVChatTextMessage("c"));

        // An unknown user id must remove nothing, and both visitors' data are checked below.
        LIVManager.getInstance().deleteMessageForUser("no such user");
        LIVManager.getInstance().deleteMessageForUser(goneUser);
        forget();
        assertNull(sql.getAccountSQLModule().queryDataForUserAccount(goneUser));
        assertNull(sql.getConversationSQLModule().queryDataForAccount(gone.getAccountId()));
        assertEquals(0, sql.getMessageSQLModule().queryDataForConversationId(gone.getId()).size());
        // The kept visitor is still the current user and keeps its conversation and its single
        // message.
        assertEquals(kept.getId(), sql.getConversationForDB().getId());
        assertEquals(keptMessage, sql.getMessageSQLModule().queryDataForConversationId(kept.getId()).get(0).getId().longValue());
    }

    @Test
    public void historyGivesBackEachContentTypeTheSdkStores() {
        visitor();
        LIVChatImageMessage image = new LIVChatImageMessage("/p.png");
        image.setMediaId("i1");
        // The thumbnail width and the image's media id must both survive the round trip.
        image.setThumbnailWith(60);
        LIVChatVideoMessage video = new LIVChatVideoMessage("/v.mp4", "/v.png");
        video.setDuration("9");
        LIVChatFileMessage file = new LIVChatFileMessage();
        file.setName("a.pdf");
        // Gson reads these single-quoted literals because its fromJson parses leniently.
        LIVMessageContent[] contents = {new LIVChatTextMessage("hi"), image, new LIVChatVoiceMessage("/a.amr", 3), video, file,
                new LIVChatSystemMessage("system"),
                gson.fromJson("{content:'answer',relatedQuestions:['q'],needEvaluate:'1',answerId:'a1'}", LIVRobotTextMessage.class),
                gson.fromJson("{news:[{title:'t',picUrl:'p',url:'u'}],needEvaluate:'1'}", LIVRobotTextAndImageMessage.class)};
        for (LIVMessageContent content : contents) {
            save(content);
        }
        forget();
        // Eight messages fit in the newest page, and their order matches the order they were saved
        // in, so indexes line up with contents.
        List<Message> history = sql.getMessageSQLModule().query20MessagesById(-1);
        assertEquals(contents.length, history.size());
        for (int i = 0; i < contents.length; i++) {
            LIVMessageContent content = history.get(i).getMessageContent();
            // Each content must come back as its own class, with the same serialized fields.
            assertEquals(contents[i].getClass(), content.getClass());
            assertEquals(gson.toJson(contents[i]), gson.toJson(content));
        }
    }
}
