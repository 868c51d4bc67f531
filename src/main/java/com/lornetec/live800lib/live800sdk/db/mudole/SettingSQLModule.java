/*
 * Treats SETTING as a single-row table: savedata's query has no condition, so it finds whatever
 * row exists and overwrites it, inserting only when the table is empty. querySettingData returns
 * the first row from loadAll, or null when there is none.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.db.dao.SettingDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SettingSQLModule extends IDB<Setting> {

    private SettingDao getSetting(){
        return sqlHelp.getSession().getSettingDao();
    }

    @Override
    public List<Setting> QueryAll() {
        return getSetting().loadAll();
    }

    @Override
    public void deleteAll() {
        getSetting().deleteAll();
    }

    @Override
    public void deleteDataById(Setting entity) {
        getSetting().deleteByKey(entity.getId());
    }

    @Override
    public ArrayList<Setting> queryData() {
        return null;
    }

    @Override
    public Setting queryDataById(long id) {
        return getSetting().load(id);
    }

    @Override
    public long savedata(Setting entity) {
        QueryBuilder<Setting> builder = getSetting().queryBuilder();
        // With no where clause, unique() runs over the whole table: one stored row is returned, an
        // empty table gives null.
        Setting setting = builder.unique();
        if (setting != null) {
            // Taking the existing row's id makes update() overwrite that row instead of adding a
            // second setting.
            entity.setId(setting.getId());
            getSetting().update(entity);
            return entity.getId();
        }else {
            // Clears any caller id so the first setting's id comes from the database; insert
            // returns it.
            entity.setId(null);
            return getSetting().insert(entity);
        }
    }

    public Setting querySettingData() {
        List<Setting> settings = QueryAll();
        // An empty table gives null instead of an element.
        if (settings != null && settings.size()>0){
            return settings.get(0);
        }
        return null;
    }
}
