/*
 * Maps Setting entities to and from the SETTING table through greenDAO's AbstractDao, and adds
 * "deep" loading that joins each row with its Account. The property order fixed in Properties
 * (ordinals 0 to 3) is the order used by createTable, by both bindValues methods (as 1-based
 * parameters) and by readEntity (as cursor offsets), so all four must change together. Deep
 * queries use one cached SELECT listing every SETTING column and then every ACCOUNT column, and
 * loadCurrentDeep splits each cursor row at the width of the SETTING columns. The daoSession given
 * at construction supplies the AccountDao for these joins and is attached to each loaded entity.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "SETTING".
 */
public class SettingDao extends AbstractDao<Setting, Long> {

    public static final String TABLENAME = "SETTING";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true); AccountId below holds the
         * value that getSelectDeep joins against ACCOUNT."id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Db_version = new Property(1, Long.class, "db_version", false, "db_version");
        public final static Property AnonymousVisitorId = new Property(2, String.class, "anonymousVisitorId", false, "anonymous_visitor_id");
        public final static Property AccountId = new Property(3, Long.class, "accountId", false, "account_id");
    }

    /**
     * Stays null when the one-argument constructor is used; the deep loads and attachEntity read
     * it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;


    public SettingDao(DaoConfig config) {
        super(config);
    }

    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) emits CREATE TABLE IF NOT EXISTS "SETTING" (...), so
        // it can run on every start without failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves id unbound gets a
        // new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTING\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"db_version\" INTEGER," + // 1: db_version
                "\"anonymous_visitor_id\" TEXT," + // 2: anonymousVisitorId
                "\"account_id\" INTEGER);"); // 3: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Setting entity) {
        // Clearing first matters because the statement is reused: a null field then leaves its
        // parameter as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each parameter index is the property ordinal plus one, so id goes to 1 and accountId
            // to 4.
            stmt.bindLong(1, id);
        }
 
        Long db_version = entity.getDb_version();
        if (db_version != null) {
            stmt.bindLong(2, db_version);
        }
 
        String anonymousVisitorId = entity.getAnonymousVisitorId();
        if (anonymousVisitorId != null) {
            stmt.bindString(3, anonymousVisitorId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        // Same binding as the DatabaseStatement version, for a plain Android SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long db_version = entity.getDb_version();
        if (db_version != null) {
            stmt.bindLong(2, db_version);
        }
 
        String anonymousVisitorId = entity.getAnonymousVisitorId();
        if (anonymousVisitorId != null) {
            stmt.bindString(3, anonymousVisitorId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Writes the SQLite row id back onto the entity, so a later update or delete on the same
        // object targets the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Setting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Setting entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader work on a joined row where SETTING's columns do not
        // start at 0; each isNull check keeps SQL NULL as null rather than 0.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // db_version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // anonymousVisitorId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // accountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Fills an existing instance in place, reading the same columns in the same order as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDb_version(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnonymousVisitorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, wherever that block starts in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(Setting entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads every row from the first one; an empty cursor gives an empty list. The identity scope
     * is locked once for the whole loop, each row is loaded with lock false, and the finally block
     * unlocks even if a row fails.
     */
    public List<Setting> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Setting> list = new ArrayList<Setting>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                // Sizes the scope for all rows up front instead of growing it row by row.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected Setting loadCurrentDeep(Cursor cursor, boolean lock) {
        Setting entity = loadCurrent(cursor, 0, lock);
        // With the four SETTING columns, offset is 4, so the Account columns joined as T0 begin at
        // cursor index 4.
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);

        return entity;    
    }

    public Setting loadDeep(Long key) {
        // Returns null for a null key without querying; more than one matching row raises
        // IllegalStateException with the row count.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // getSelectDeep ends with a space, so appending "WHERE " yields valid SQL.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."id"=?, whose single placeholder is bound to the key's string form below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with locking on, since this single read is not inside a loop that already
            // holds the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path: no row, too many rows or a successful load.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Setting objects. */
    protected List<Setting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally block closes the cursor even when reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Setting> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the cached SELECT and may use the aliases T
        // and T0; for example, queryDeep("WHERE T.\"account_id\"=?", "5") returns settings for
        // account 5 with that account filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    protected String getSelectDeep() {
        // Built on the first call and reused afterwards, so AccountDao's column list is read only
        // once.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM SETTING T");
            // LEFT JOIN keeps settings whose account_id matches no account; their account columns
            // come back as NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"account_id\"=T0.\"id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Cache for getSelectDeep; null until the first deep query.
     */
    private String selectDeep;

}
