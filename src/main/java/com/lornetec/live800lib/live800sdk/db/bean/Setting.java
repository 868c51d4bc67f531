/*
 * Maps the SETTING row, which records an anonymous visitor id and points to an Account by
 * accountId. The linked Account is loaded lazily: getAccount compares the current accountId with
 * the key it last resolved, and asks the attached DaoSession's AccountDao only when they differ.
 * That lookup needs __setDaoSession to have run first. setAccount updates the object, the id and
 * the resolved key together.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.lornetec.live800lib.live800sdk.db.dao.AccountDao;
import com.lornetec.live800lib.live800sdk.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 设置实体类，匿名用户在此记录访客id及其账户
 */
@Entity(nameInDb = "SETTING")
public class Setting {
    @Id(autoincrement = true)
    @Property(nameInDb = "id")
    private Long id; //本地自增主键

    @Property(nameInDb = "db_version")
    private Long db_version; //数据库版本

    @Property(nameInDb = "anonymous_visitor_id")
    private String anonymousVisitorId; //匿名访客id

    @Property(nameInDb = "account_id")
    private Long accountId; //账户的本地id

    @ToOne(joinProperty = "accountId")
    private Account account;

    /**
     * Marked transient so it is not treated as stored data; it stays null until a session attaches
     * this entity.
     */
    private transient DaoSession daoSession;

    /**
     * Records which accountId the cached account belongs to; null means nothing has been resolved
     * yet.
     */
    private transient Long account__resolvedKey;

    public Setting(Long id, Long db_version, String anonymousVisitorId, Long accountId) {
        this.id = id;
        this.db_version = db_version;
        this.anonymousVisitorId = anonymousVisitorId;
        this.accountId = accountId;
    }

    public Setting() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDb_version() {
        return this.db_version;
    }

    public void setDb_version(Long db_version) {
        this.db_version = db_version;
    }

    public String getAnonymousVisitorId() {
        return this.anonymousVisitorId;
    }

    public void setAnonymousVisitorId(String anonymousVisitorId) {
        this.anonymousVisitorId = anonymousVisitorId;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        Long __key = this.accountId;
        // A changed id forces a reload: if the account was resolved for id 3, setAccountId(5)
        // makes the keys differ and the next call loads id 5. With accountId null, the resolved
        // key also stays null, so each call goes back to the DAO.
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            // The load runs outside the lock; only the assignment of the account and its key is
            // synchronized, so the two are set together.
            Account accountNew = targetDao.load(__key);
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        return account;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            // Passing null clears accountId too, and the resolved key follows it.
            accountId = account == null ? null : account.getId();
            account__resolvedKey = accountId;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
