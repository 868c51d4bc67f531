/*
 * Maps one row of the ACCOUNT table for greenDAO: a local auto-increment key plus the user id and
 * token of that account.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 用户账户实体类
 */
@Entity(nameInDb = "ACCOUNT")
public class Account {
    /**
     * SQLite AUTOINCREMENT never reuses an id, so a deleted account's key is not handed to a new
     * row.
     */
    @Id(autoincrement = true)
    @Property(nameInDb = "id")
    private Long id; //本地自增主键，SETTING 的 account_id 关联此列

    @Property(nameInDb = "user_account")
    private String userAccount; //用户id

    @Property(nameInDb = "token")
    private String token; //连接时服务器返回的token，下次连接时带上

    public Account(Long id, String userAccount, String token) {
        this.id = id;
        this.userAccount = userAccount;
        this.token = token;
    }

    /**
     * Leaves id null, so inserting such an object lets the database assign the key.
     */
    public Account() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
