/*
 * Reads and writes operator rows through the DAO of SQLHelp's current session, treating
 * operatorServerId as the natural key. savedata updates the row with the same operatorServerId or
 * inserts a new one, and returns -1 without writing when that field is null or empty.
 * queryDataById is how SQLModule.getOpeatorUrlForDB resolves a message's operator.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.dao.OperatorDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OperatorSQLModule extends IDB<Operator> {

    private OperatorDao getOperator(){
        return sqlHelp.getSession().getOperatorDao();
    }

    @Override
    public List<Operator> QueryAll() {
        return null;
    }

    @Override
    public void deleteAll() {
        getOperator().deleteAll();
    }

    @Override
    public void deleteDataById(Operator entity) {
        getOperator().deleteByKey(entity.getId());
    }

    @Override
    public ArrayList<Operator> queryData() {
        return null;
    }

    @Override
    public Operator queryDataById(long id) {
        return getOperator().load(id);
    }

    @Override
    public long savedata(Operator entity) {
        String operatorID = entity.getOperatorServerId();
        // TextUtils.isEmpty is true for both null and "", so either gives -1 and nothing is
        // written.
        if (TextUtils.isEmpty(operatorID)) {
            return -1;
        }
        QueryBuilder<Operator> builder = getOperator().queryBuilder();
        builder.where(OperatorDao.Properties.OperatorServerId.eq(operatorID));
        Operator operator = builder.unique();
        if (operator != null) {
            // Reusing the stored id makes update() overwrite that operator row and return its id.
            entity.setId(operator.getId());
            getOperator().update(entity);
            return entity.getId();
        }else {
            // Clears any caller id before inserting; insert returns the new row id.
            entity.setId(null);
            return getOperator().insert(entity);
        }
    }

    public Account queryDataForOperator(String param, String param1) {
        return null;
    }
}
