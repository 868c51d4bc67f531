/*
 * Maps Operator entities to a three-column OPERATOR table: the id, a photo URL and a server-side
 * id. It follows the same pattern as the other DAOs. createTable and dropTable manage the table,
 * and both bindValues overloads write columns by ordinal plus one. readEntity and readKey read
 * columns by offset plus ordinal, and updateKeyAfterInsert copies the generated rowid back. Unlike
 * MessageDao, it keeps no session reference and has no attachEntity override.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Operator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OPERATOR".
 */
public class OperatorDao extends AbstractDao<Operator, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "OPERATOR";

    /**
     * Properties of entity Operator.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, the bind index minus one in
         * bindValues, and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both text properties are nullable and map to TEXT columns without NOT NULL.
         * PhotoRemoteUrl has ordinal 1, so it binds at index 2 and is read from offset + 1.
         */
        public final static Property PhotoRemoteUrl = new Property(1, String.class, "photoRemoteUrl", false, "PHOTO_REMOTE_URL");
        public final static Property OperatorServerId = new Property(2, String.class, "operatorServerId", false, "OPERATOR_SERVER_ID");
    }


    /**
     * Builds the DAO without a session.
     */
    public OperatorDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass and is not stored here, so loaded operators are not
     * given it.
     */
    public OperatorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS "OPERATOR" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the rowid, so an insert without an id gets a generated
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHOTO_REMOTE_URL\" TEXT," + // 1: photoRemoteUrl
                "\"OPERATOR_SERVER_ID\" TEXT);"); // 2: operatorServerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false gives DROP TABLE "OPERATOR", which throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Operator entity) {
        // Resets every parameter to NULL so that fields skipped below as null do not carry over
        // values from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound when it is null lets SQLite assign a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String photoRemoteUrl = entity.getPhotoRemoteUrl();
        if (photoRemoteUrl != null) {
            stmt.bindString(2, photoRemoteUrl);
        }
 
        String operatorServerId = entity.getOperatorServerId();
        if (operatorServerId != null) {
            stmt.bindString(3, operatorServerId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Operator entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String photoRemoteUrl = entity.getPhotoRemoteUrl();
        if (photoRemoteUrl != null) {
            stmt.bindString(2, photoRemoteUrl);
        }
 
        String operatorServerId = entity.getOperatorServerId();
        if (operatorServerId != null) {
            stmt.bindString(3, operatorServerId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Operator entity, long rowId) {
        // Stores SQLite's rowid in the entity so that hasKey reports it as saved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Operator entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Operator entity) {
        // Has no null check, so the caller must pass a non-null entity. A null id means the
        // operator is not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows in-place updates through the key.
        return true;
    }
    
    @Override
    public Operator readEntity(Cursor cursor, int offset) {
        // Offsets follow the constructor Operator(id, photoRemoteUrl, operatorServerId).
        Operator entity = new Operator( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoRemoteUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // operatorServerId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Operator entity, int offset) {
        // Refreshes an existing object in place from the same offsets the constructor-based
        // readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhotoRemoteUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperatorServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset + 0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
