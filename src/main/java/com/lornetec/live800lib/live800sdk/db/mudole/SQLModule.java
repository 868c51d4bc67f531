/*
 * Singleton facade holding one instance of each table module and the lookups that resolve the
 * current user's data. getAccountForDB maps LIVChaterData's user id to an Account through its
 * userAccount, getConversationForDB follows that account to its conversation, and MessageSQLModule
 * scopes its queries to that conversation. Building the modules runs IDB's field initializer, so
 * the first getInstance call also opens the database through SQLHelp.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;

public class SQLModule {

    private AccountSQLModule accountSQLModule = new AccountSQLModule();
    private MessageSQLModule messageSQLModule = new MessageSQLModule();
    private SettingSQLModule settingSQLModule = new SettingSQLModule();
    private OperatorSQLModule operatorSQLModule = new OperatorSQLModule();
    private ConversationSQLModule conversationSQLModule = new ConversationSQLModule();
    private static volatile SQLModule mInstance;

    private SQLModule() {
    }

    public static SQLModule getInstance() {
        if (mInstance == null) {
            synchronized (SQLModule.class) {
                if (mInstance == null) {
                    mInstance = new SQLModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the instance without creating it, so it is null until getInstance has run once.
     */
    public static SQLModule getmInstance(){
        return mInstance;
    }

    public Account getAccountForDB() {
        LIVUserInfo userInfo = LIVChaterData.getInstance().getLivUserInfo();
        // The user id is matched against the account's userAccount column; null means the user has
        // no stored account.
        return getInstance().getAccountSQLModule().queryDataForUserAccount(userInfo.getUserId());
    }

    public AccountSQLModule getAccountSQLModule(){
        return accountSQLModule;
    }

    public Conversation getConversationForDB() {
        Account account = getAccountForDB();
        // No stored account means no conversation, which makes the message queries return empty or
        // null.
        if (account == null){
            return null;
        }
        // Finds the conversation by account id alone.
        return getInstance().getConversationSQLModule().queryDataForAccount(account.getId());
    }

    public ConversationSQLModule getConversationSQLModule(){
        return conversationSQLModule;
    }

    public MessageSQLModule getMessageSQLModule(){
        return messageSQLModule;
    }


    public String getOpeatorUrlForDB (Message message) {
        OperatorSQLModule operatorSQLModule = getInstance().getOperatorSQLModule();
        Long operatorId = message.getOperatorId();
        // A null or -1 operator id gives "", as does an id with no stored operator; for example, 7
        // returns the photo URL of operator row 7 if that row exists.
        if (operatorId == null || operatorId == -1) {
            return "";
        }
        Operator operator = operatorSQLModule.queryDataById(operatorId);
        if (operator != null) {
            return operator.getPhotoRemoteUrl();
        }
        return "";

    }


    public OperatorSQLModule getOperatorSQLModule(){
        return operatorSQLModule;
    }

    public SettingSQLModule getSettingSQLModule(){
        return settingSQLModule;
    }


}
