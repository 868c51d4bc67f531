/*
 * Reads and writes Account rows through the DAO of the session that SQLHelp currently holds,
 * treating userAccount as the natural key. savedata merges an entity into the existing row with
 * the same userAccount and inserts it otherwise. The AccountDao is fetched again on each call, so
 * a session replaced through SQLHelp.getNewSession is used from the next call on.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.dao.AccountDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountSQLModule extends IDB<Account> {

    private AccountDao getAccount(){
        return sqlHelp.getSession().getAccountDao();
    }

    @Override
    public List<Account> QueryAll() {
        return getAccount().loadAll();
    }

    @Override
    public void deleteAll() {
        getAccount().deleteAll();
    }

    @Override
    public void deleteDataById(Account entity) {
        getAccount().deleteByKey(entity.getId());
    }

    public void deleteDataById(Long id) {
        getAccount().deleteByKey(id);
    }

    @Override
    public ArrayList<Account> queryData() {
        return null;
    }

    @Override
    public Account queryDataById(long id) {
        return getAccount().load(id);
    }

    @Override
    public long savedata(Account entity) {

        // entity.userAccount 相同，合并数据

        String userAccount = entity.getUserAccount();
        QueryBuilder<Account> builder = getAccount().queryBuilder();
        builder.where(AccountDao.Properties.UserAccount.eq(userAccount));
        // unique() returns null when no row has this userAccount, which selects the insert branch.
        Account account = builder.unique();
        if (account != null) {
            // Copying the stored id makes update() overwrite that row and return its id, rather
            // than adding a second account with the same userAccount.
            entity.setId(account.getId());
            getAccount().update(entity);
            return entity.getId();
        }else {
            // Drops any id the caller set, so the new row's id comes from the database; insert
            // returns that row id.
            entity.setId(null);
            return getAccount().insert(entity);
        }
    }

    /**
     * SQLModule.getAccountForDB uses this to map the current user's id to its account row.
     */
    public Account queryDataForUserAccount(String userAccount){
        QueryBuilder<Account> builder = getAccount().queryBuilder();
        builder.where(AccountDao.Properties.UserAccount.eq(userAccount));
        return builder.unique();
    }
}
