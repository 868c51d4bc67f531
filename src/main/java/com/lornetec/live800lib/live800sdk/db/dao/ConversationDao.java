/*
 * Converts Conversation objects to and from rows of the CONVERSATION table for greenDAO.
 * bindValues writes fields into statement slots 1 to 6, readEntity and readKey read them from a
 * cursor starting at an offset, and updateKeyAfterInsert stores the new row id on the entity. The
 * key column is named _id here, and the two boolean fields are kept as NOT NULL integers holding 0
 * or 1.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must match the column order in createTable, the bind index minus one in
         * bindValues, and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * accountId refers to an Account's local id, but the column has no foreign-key constraint,
         * so deleting an account leaves its conversations in place.
         */
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "MSG_ID");
        /**
         * Declared as primitive boolean, matching the NOT NULL columns and the absence of null
         * checks in bindValues.
         */
        public final static Property HasSendMsg = new Property(4, boolean.class, "hasSendMsg", false, "HAS_SEND_MSG");
        public final static Property HasEvaluated = new Property(5, boolean.class, "hasEvaluated", false, "HAS_EVALUATED");
    }


    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table and its data
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id without AUTOINCREMENT is an alias of the SQLite rowid, so a row inserted without an
        // id gets one greater than the current largest.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"MSG_ID\" TEXT," + // 3: msgId
                "\"HAS_SEND_MSG\" INTEGER NOT NULL ," + // 4: hasSendMsg
                "\"HAS_EVALUATED\" INTEGER NOT NULL );"); // 5: hasEvaluated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // clearBindings first sets all six slots to NULL, so a null field skipped below is written
        // as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }
        // The flags are always bound, as 1 for true and 0 for false, because their columns reject
        // NULL.
        stmt.bindLong(5, entity.getHasSendMsg() ? 1L: 0L);
        stmt.bindLong(6, entity.getHasEvaluated() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement variant; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }
        stmt.bindLong(5, entity.getHasSendMsg() ? 1L: 0L);
        stmt.bindLong(6, entity.getHasEvaluated() ? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Copies the assigned row id onto the entity; without it, a newly inserted object would
        // keep a null id and hasKey would report no key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Conversation entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // True once an id is set, either by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Offsets follow the constructor Conversation(id, accountId, targetId, msgId, hasSendMsg,
        // hasEvaluated); the two flags are stored as 0 or 1.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgId
            cursor.getShort(offset + 4) != 0, // hasSendMsg
            cursor.getShort(offset + 5) != 0 // hasEvaluated
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place; every field, including the two flags, is overwritten
     * from the cursor.
     */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value reads as true, so a stored 2 would also give true; only 0 gives false.
        entity.setHasSendMsg(cursor.getShort(offset + 4) != 0);
        entity.setHasEvaluated(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column only, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
