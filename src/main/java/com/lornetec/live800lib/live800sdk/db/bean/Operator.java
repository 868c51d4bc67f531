/*
 * Maps one customer-service operator row in the OPERATOR table for greenDAO, linking a local key
 * to the server's operator id and an avatar URL.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 客服实体类
 */
@Entity(nameInDb = "OPERATOR")
public class Operator {
    /**
     * No autoincrement, so SQLite may give a new row the key of the highest deleted one.
     */
    @Id
    private Long id; //本地自增主键，Message 的 operatorId 关联此列

    @Property(nameInDb = "PHOTO_REMOTE_URL")
    private String photoRemoteUrl; //客服头像地址

    @Property(nameInDb = "OPERATOR_SERVER_ID")
    private String operatorServerId; //服务器上的客服id

    /**
     * Sets all three fields at once, id included; pass a null id to let an insert assign it.
     */
    public Operator(Long id, String photoRemoteUrl, String operatorServerId) {
        this.id = id;
        this.photoRemoteUrl = photoRemoteUrl;
        this.operatorServerId = operatorServerId;
    }

    public Operator() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhotoRemoteUrl() {
        return this.photoRemoteUrl;
    }

    public void setPhotoRemoteUrl(String photoRemoteUrl) {
        this.photoRemoteUrl = photoRemoteUrl;
    }

    public String getOperatorServerId() {
        return this.operatorServerId;
    }

    public void setOperatorServerId(String operatorServerId) {
        this.operatorServerId = operatorServerId;
    }
}
