/*
 * Builds one DAO per entity for a single session from the master's config map. Each config is
 * cloned, given a new identity scope of the requested type, and wrapped in its DAO. Each DAO is
 * then registered under its entity class so that generic session calls reach the right DAO. clear
 * empties all five scopes, and the getters return the DAOs this session built.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own identity scope, so an entity loaded twice through
 * the same session is the same object.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These clones, not the master's shared configs, hold this session's identity scopes, which
     * clear() later empties.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig operatorDaoConfig;
    private final DaoConfig settingDaoConfig;

    private final AccountDao accountDao;
    private final ConversationDao conversationDao;
    private final MessageDao messageDao;
    private final OperatorDao operatorDao;
    private final SettingDao settingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session clones the master's configs so its identity scopes are its own.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // With IdentityScopeType.Session a cache is created for this config. With None, loads are
        // not cached and each load builds a new object.
        accountDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        operatorDaoConfig = daoConfigMap.get(OperatorDao.class).clone();
        operatorDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        // The DAOs are built after the scopes are initialized because each DAO takes its identity
        // scope from the config when it is constructed. Passing this lets MessageDao give the
        // session to the entities it loads.
        accountDao = new AccountDao(accountDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        operatorDao = new OperatorDao(operatorDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);

        // Maps an entity class to its DAO, so a session-level call such as insert(message) goes to
        // messageDao.
        registerDao(Account.class, accountDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Message.class, messageDao);
        registerDao(Operator.class, operatorDao);
        registerDao(Setting.class, settingDao);
    }
    
    /**
     * Empties every cached entity, so the next load reads fresh rows. Objects loaded earlier stay
     * usable but are no longer the instances returned by later loads.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        operatorDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public OperatorDao getOperatorDao() {
        return operatorDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

}
