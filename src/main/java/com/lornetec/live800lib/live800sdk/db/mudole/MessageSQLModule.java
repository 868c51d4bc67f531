/*
 * Stores messages and pages through those of the current user's conversation, found via SQLModule
 * (user id, then account, then conversation). Both paging reads order by id descending in SQL to
 * choose 20 rows, then reverse the list so callers get oldest first. savedata inserts or updates
 * by primary key.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.dao.MessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MessageSQLModule extends IDB<Message> {

    private MessageDao getMessage() {
        return sqlHelp.getSession().getMessageDao();
    }

    @Override
    public List<Message> QueryAll() {
        return getMessage().loadAll();
    }

    @Override
    public void deleteAll() {
        getMessage().deleteAll();
    }

    @Override
    public void deleteDataById(Message entity) {
        getMessage().deleteByKey(entity.getId());
    }

    public void deleteDataById(Long id) {
        getMessage().deleteByKey(id);
    }

    /**
     * A negative id returns the newest 20 messages; otherwise the 20 with ids below it. For
     * example, with ids 1 to 120, id 100 returns ids 80 to 99 in ascending order, so passing the
     * smallest id already shown loads the previous page.
     */
    public List<Message> query20MessagesById(int id) {
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation == null) {
            // With no account or conversation for the user there is nothing to page, so an empty
            // list is returned.
            return new ArrayList<>();
        }
        QueryBuilder<Message> builder = getMessage().queryBuilder();
        if (id < 0) {
            builder.where(MessageDao.Properties.ConversationId.eq(conversation.getId()));
        } else {
            builder.where(MessageDao.Properties.ConversationId.eq(conversation.getId())
                    , MessageDao.Properties.Id.lt(id));
        }

        List<Message> list = builder
                .orderDesc(MessageDao.Properties.Id)
                .limit(20)
                .list();
        if (list == null) {
            return new ArrayList<>();
        }
        // Reversed after the descending limit so the 20 chosen rows come back oldest first.
        Collections.reverse(list);
        return list;
    }

    @Override
    public List<Message> queryData() {
        return queryData(1);
    }

    /**
     * Page is 1-based: page 2 skips the 20 newest and returns the 21st to 40th newest, oldest
     * first. Returns null when the user has no conversation.
     */
    public List<Message> queryData(int page) {

        QueryBuilder<Message> builder = getMessage().queryBuilder();
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation == null) {
            return null;
        }
        builder.where(MessageDao.Properties.ConversationId.eq(conversation.getId()));
        builder.orderDesc(MessageDao.Properties.Id).offset((page - 1) * 20).limit(20).list();

        List<Message> list = builder.list();
        Collections.reverse(list);
        return list;
    }

    @Override
    public Message queryDataById(long id) {
        return getMessage().load(id);
    }

    @Override
    public long savedata(Message entity) {

        // A null id goes straight to insert; with an id, an existing row is updated and a missing
        // one is inserted with the entity as given.
        QueryBuilder<Message> builder = getMessage().queryBuilder();
        Long id = entity.getId();
        if (id == null) {
            return getMessage().insert(entity);
        } else {
            //有主键，按id查询；
            builder.where(MessageDao.Properties.Id.eq(id));
            Message message = builder.unique();
            if (message != null) {
                entity.setId(message.getId());
                getMessage().update(entity);
                return entity.getId();
            } else {
                long tempID = getMessage().insert(entity);
                // Writes the id returned by insert back onto the entity before returning it.
                entity.setId(tempID);
                return tempID;
            }
        }


    }

    public List<Message> queryDataForConversationId(Long conversationId) {
        QueryBuilder<Message> builder = getMessage().queryBuilder();
        builder.where(MessageDao.Properties.ConversationId.eq(conversationId));
        // Returns every message of the conversation; this query sets no ordering.
        return builder.list();
    }
}
