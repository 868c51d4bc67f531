/*
 * Base for the per-table modules; each subclass implements these operations with the DAO from the
 * shared SQLHelp session.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import java.util.List;

public abstract class IDB<T> {

    /**
     * Set when a module is constructed, so creating any module opens the database through
     * SQLHelp.getInstance() if it is not open yet.
     */
    SQLHelp sqlHelp = SQLHelp.getInstance();

    public abstract List<T> QueryAll();

    public abstract void deleteAll();

    public abstract void deleteDataById(T entity);

    public abstract List<T> queryData();

    public abstract T queryDataById(long id);

    public abstract long savedata(T entity);

}
