/*
 * Converts Account objects to and from rows of the ACCOUNT table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity's fields into an insert or update
 * statement by position, readEntity and readKey read them back from a cursor by offset, and
 * updateKeyAfterInsert copies the new row id onto the entity. All of these rely on one column
 * order: id, user_account, token.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
 */
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * SettingDao's deep select joins this table by the same name and reads its lower-case "id".
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, the bind index minus one in
         * bindValues, and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names here are lower case, unlike the upper-case ones in ConversationDao, and
         * must match the names used in createTable.
         */
        public final static Property UserAccount = new Property(1, String.class, "userAccount", false, "user_account");
        public final static Property Token = new Property(2, String.class, "token", false, "token");
    }


    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table, so it can run on
        // every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_account\" TEXT," + // 1: userAccount
                "\"token\" TEXT);"); // 2: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // clearBindings first resets every slot to NULL. A null field is simply left unbound, so
        // without this a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds as NULL, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // Writes the new row id back onto the entity, so a later update or delete of the same
        // object finds its row. For example, inserting new Account(null, "u1", "t") as row 7
        // leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Account entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Account entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows existing rows to be updated through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The offset lets the Account columns start later in a wider cursor, as in a joined query;
     * offset 0 reads a plain ACCOUNT row.
     */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Offsets follow the constructor Account(id, userAccount, token).
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // token
        );
        return entity;
    }
     
    /**
     * Overwrites all three fields of an existing object in place, so a NULL column sets its field
     * to null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, without building an Account.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
