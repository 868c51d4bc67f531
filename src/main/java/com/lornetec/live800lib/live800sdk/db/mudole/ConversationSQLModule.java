/*
 * Reads and writes Conversation rows through the DAO of SQLHelp's current session. savedata treats
 * the pair of accountId and targetId as the natural key, updating the matching row or inserting a
 * new one. queryDataForAccount finds a conversation by account alone, which is how
 * SQLModule.getConversationForDB, and through it MessageSQLModule, picks the conversation whose
 * messages are read.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.dao.ConversationDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ConversationSQLModule extends IDB<Conversation>{

    private ConversationDao getConversation(){
        return sqlHelp.getSession().getConversationDao();
    }

    @Override
    public List<Conversation> QueryAll() {
        return getConversation().loadAll();
    }

    @Override
    public void deleteAll() {
        getConversation().deleteAll();
    }

    @Override
    public void deleteDataById(Conversation entity) {
        getConversation().deleteByKey(entity.getId());
    }


    @Override
    public ArrayList<Conversation> queryData() {
        return null;
    }

    @Override
    public Conversation queryDataById(long id) {
        return getConversation().load(id);
    }

    @Override
    public long savedata(Conversation entity) {

        // entity.accountId entity.targetId 相同，合并数据；
        QueryBuilder<Conversation> builder = getConversation().queryBuilder();
        // Both conditions must hold: a conversation with the same accountId but another targetId
        // does not match, so a new row is inserted.
        builder.where(builder.and(ConversationDao.Properties.AccountId.eq(entity.getAccountId()), ConversationDao.Properties.TargetId.eq(entity.getTargetId())));
        Conversation conversation = builder.unique();
        if (conversation != null) {
            // Reusing the found id makes update() overwrite that row and return its id.
            entity.setId(conversation.getId());
            getConversation().update(entity);
            return entity.getId();
        }else {
            // Clears any caller id before inserting; insert returns the new row id.
            entity.setId(null);
            return getConversation().insert(entity);
        }
    }

    public Conversation queryDataForAccount(Long accountId) {
        QueryBuilder<Conversation> builder = getConversation().queryBuilder();
        builder.where(ConversationDao.Properties.AccountId.eq(accountId));
        // Assumes at most one conversation per account; returns null when the account has none.
        return builder.unique();
    }
}
