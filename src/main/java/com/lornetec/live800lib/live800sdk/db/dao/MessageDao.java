/*
 * Maps Message entities to the MESSAGE table. createTable defines 17 columns, and both bindValues
 * overloads write an entity into an insert or update statement. The readEntity overloads and
 * readKey rebuild entities from a cursor row starting at a given offset. All of these share one
 * column order, which the ordinals in Properties fix. After an insert, updateKeyAfterInsert stores
 * the SQLite row id in the entity. attachEntity gives each entity the session so it can resolve
 * related records.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL. Renaming one
     * without the others makes queries hit a table that does not exist.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 16 follow Message's 17-argument constructor; they must match the column
         * order in createTable, the bind index minus one in bindValues, and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable Long and String properties map to columns without NOT NULL. Primitive int, long
         * and boolean properties map to NOT NULL columns: ChatType is an int, so CHAT_TYPE is
         * INTEGER NOT NULL.
         */
        public final static Property VisitorId = new Property(1, Long.class, "visitorId", false, "VISITOR_ID");
        public final static Property ChatType = new Property(2, int.class, "ChatType", false, "CHAT_TYPE");
        public final static Property JoinOperatorId = new Property(3, String.class, "joinOperatorId", false, "JOINOPERATORID");
        public final static Property RobotEvaluationCode = new Property(4, int.class, "robotEvaluationCode", false, "ROBOT_EVALUATION_CODE");
        public final static Property Direction = new Property(5, int.class, "direction", false, "DIRECTION");
        /**
         * The property is sentStatus but its column is SEND_STATUS. Queries built from
         * Properties.SentStatus use the column name, and raw SQL must use SEND_STATUS.
         */
        public final static Property SentStatus = new Property(6, int.class, "sentStatus", false, "SEND_STATUS");
        public final static Property ReceivedStatus = new Property(7, int.class, "receivedStatus", false, "RECEIVED_STATUS");
        public final static Property SendTime = new Property(8, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReceivedTime = new Property(9, long.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(11, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Progress = new Property(12, int.class, "progress", false, "PROGRESS");
        public final static Property ShowState = new Property(13, int.class, "showState", false, "SHOW_STATE");
        /**
         * Stored as INTEGER. bindValues writes 1 for true and 0 for false, and readEntity treats
         * any nonzero value as true.
         */
        public final static Property ForceDisplayTimestamp = new Property(14, boolean.class, "forceDisplayTimestamp", false, "FORCE_DISPLAY_TIMESTAMP");
        public final static Property ConversationId = new Property(15, Long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property OperatorId = new Property(16, Long.class, "operatorId", false, "OPERATOR_ID");
    }

    /**
     * Kept so that attachEntity can hand the session to each entity. It stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this DAO get a null session.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS "MESSAGE" (...), which
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid. An insert that leaves the id unbound
        // therefore gets a new rowid, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VISITOR_ID\" INTEGER," + // 1: visitorId
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 2: ChatType
                "\"JOINOPERATORID\" TEXT," + // 3: joinOperatorId
                "\"ROBOT_EVALUATION_CODE\" INTEGER NOT NULL ," + // 4: robotEvaluationCode
                "\"DIRECTION\" INTEGER NOT NULL ," + // 5: direction
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 6: sentStatus
                "\"RECEIVED_STATUS\" INTEGER NOT NULL ," + // 7: receivedStatus
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 8: sendTime
                "\"RECEIVED_TIME\" INTEGER NOT NULL ," + // 9: receivedTime
                "\"CONTENT\" TEXT," + // 10: content
                "\"CONTENT_TYPE\" TEXT," + // 11: contentType
                "\"PROGRESS\" INTEGER NOT NULL ," + // 12: progress
                "\"SHOW_STATE\" INTEGER NOT NULL ," + // 13: showState
                "\"FORCE_DISPLAY_TIMESTAMP\" INTEGER NOT NULL ," + // 14: forceDisplayTimestamp
                "\"CONVERSATION_ID\" INTEGER," + // 15: conversationId
                "\"OPERATOR_ID\" INTEGER);"); // 16: operatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "MESSAGE", which throws when the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a skipped field is written as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindLong(2, visitorId);
        }
        // The bind index is the property ordinal plus one: ChatType has ordinal 2, so it binds at
        // index 3. Primitive fields are always bound, so NOT NULL columns always get a value.
        stmt.bindLong(3, entity.getChatType());
 
        String joinOperatorId = entity.getJoinOperatorId();
        if (joinOperatorId != null) {
            stmt.bindString(4, joinOperatorId);
        }
        stmt.bindLong(5, entity.getRobotEvaluationCode());
        stmt.bindLong(6, entity.getDirection());
        stmt.bindLong(7, entity.getSentStatus());
        stmt.bindLong(8, entity.getReceivedStatus());
        stmt.bindLong(9, entity.getSendTime());
        stmt.bindLong(10, entity.getReceivedTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(12, contentType);
        }
        stmt.bindLong(13, entity.getProgress());
        stmt.bindLong(14, entity.getShowState());
        // Converts the boolean to 1L or 0L because SQLite has no boolean type.
        stmt.bindLong(15, entity.getForceDisplayTimestamp() ? 1L: 0L);
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(16, conversationId);
        }
 
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(17, operatorId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long visitorId = entity.getVisitorId();
        if (visitorId != null) {
            stmt.bindLong(2, visitorId);
        }
        stmt.bindLong(3, entity.getChatType());
 
        String joinOperatorId = entity.getJoinOperatorId();
        if (joinOperatorId != null) {
            stmt.bindString(4, joinOperatorId);
        }
        stmt.bindLong(5, entity.getRobotEvaluationCode());
        stmt.bindLong(6, entity.getDirection());
        stmt.bindLong(7, entity.getSentStatus());
        stmt.bindLong(8, entity.getReceivedStatus());
        stmt.bindLong(9, entity.getSendTime());
        stmt.bindLong(10, entity.getReceivedTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(12, contentType);
        }
        stmt.bindLong(13, entity.getProgress());
        stmt.bindLong(14, entity.getShowState());
        stmt.bindLong(15, entity.getForceDisplayTimestamp() ? 1L: 0L);
 
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(16, conversationId);
        }
 
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(17, operatorId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Writing it into the entity makes
        // hasKey true afterward, so later update, delete or refresh calls can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // There is no null check, so the entity must be non-null. An entity with no id yet counts
        // as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows to be updated in place through bindValues and the key.
        return true;
    }
    
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's fields start in the cursor, so each ordinal is
        // added to it. At offset 0, for example, id comes from column 0 and operatorId from column
        // 16. Nullable columns are checked with isNull so that NULL stays null instead of becoming
        // a number. The argument order must match Message's constructor.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitorId
            cursor.getInt(offset + 2), // ChatType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // joinOperatorId
            cursor.getInt(offset + 4), // robotEvaluationCode
            cursor.getInt(offset + 5), // direction
            cursor.getInt(offset + 6), // sentStatus
            cursor.getInt(offset + 7), // receivedStatus
            cursor.getLong(offset + 8), // sendTime
            cursor.getLong(offset + 9), // receivedTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentType
            cursor.getInt(offset + 12), // progress
            cursor.getInt(offset + 13), // showState
            cursor.getShort(offset + 14) != 0, // forceDisplayTimestamp
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // conversationId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // operatorId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites an existing object in place from the same offsets, so references held
        // elsewhere see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVisitorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChatType(cursor.getInt(offset + 2));
        entity.setJoinOperatorId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRobotEvaluationCode(cursor.getInt(offset + 4));
        entity.setDirection(cursor.getInt(offset + 5));
        entity.setSentStatus(cursor.getInt(offset + 6));
        entity.setReceivedStatus(cursor.getInt(offset + 7));
        entity.setSendTime(cursor.getLong(offset + 8));
        entity.setReceivedTime(cursor.getLong(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgress(cursor.getInt(offset + 12));
        entity.setShowState(cursor.getInt(offset + 13));
        // getShort returns 1 or 0 from the stored flag, and comparing with 0 turns it back into a
        // boolean.
        entity.setForceDisplayTimestamp(cursor.getShort(offset + 14) != 0);
        entity.setConversationId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setOperatorId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so the caller can get the key, for example to check the
        // identity scope, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(Message entity) {
        super.attachEntity(entity);
        // Lets the entity resolve its operator and conversation and delete, refresh or update
        // itself.
        entity.__setDaoSession(daoSession);
    }

}
