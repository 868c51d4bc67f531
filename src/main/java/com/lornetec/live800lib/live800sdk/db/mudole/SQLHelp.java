/*
 * Holds one process-wide greenDAO DaoMaster and the current DaoSession for the database named
 * "live800_saas_db_1", created on the first getInstance call. The database opens writable with the
 * context from LIVChaterData, so that context must be set before the first call. Every table
 * module asks getSession for its DAO on each call, so getNewSession swaps the session used by all
 * of them.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.dao.DaoMaster;
import com.lornetec.live800lib.live800sdk.db.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class SQLHelp {

    private DaoSession mDaoSession;

    private DaoMaster mDaoMaster;

    /**
     * volatile so another thread never sees a reference to a partly constructed instance under the
     * double-checked locking below.
     */
    private static volatile SQLHelp mInstance;

    private SQLHelp() {
        if (mInstance == null) {
            // greenDAO's DevOpenHelper drops and recreates every table when the schema version
            // changes.
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(LIVChaterData.getInstance().getContext(),"live800_saas_db_1", null);
            mDaoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
            mDaoSession = mDaoMaster.newSession();
            // QueryBuilder logs no SQL statement and no bound value, which hold the user's data.
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }
    }

    public static SQLHelp getInstance() {
        if (mInstance == null) {
            synchronized (SQLModule.class) {
                if (mInstance == null) {
                    mInstance = new SQLHelp();
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getMaster() {
        return mDaoMaster;
    }

    public DaoSession getNewSession() {
        // Replaces the stored session, so each module's next DAO lookup goes through the new one.
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    public DaoSession getSession(){
        return mDaoSession;
    }
}
