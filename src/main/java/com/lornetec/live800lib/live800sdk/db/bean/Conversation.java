/*
 * Maps one chat session row in the CONVERSATION table for greenDAO. Each session is tied to an
 * account through accountId and carries per-session state: the current msgId, and whether a
 * message was sent or an evaluation given. The two flags are primitives and are stored in NOT NULL
 * columns.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 会话实体类
 */
@Entity(nameInDb = "CONVERSATION")
public class Conversation {
    @Id
    private Long id; //本地自增主键

    @Property(nameInDb = "ACCOUNT_ID")
    private Long accountId; //所属账户的本地id

    @Property(nameInDb = "TARGET_ID")
    private String targetId; //会话对象

    @Property(nameInDb = "MSG_ID")
    private String msgId; //当前人工会话的msgId，关闭会话和评价时使用

    /**
     * A new Conversation starts with both flags false; they can never be null.
     */
    @Property(nameInDb = "HAS_SEND_MSG")
    private boolean hasSendMsg; //本次会话是否发送过消息

    @Property(nameInDb = "HAS_EVALUATED")
    private boolean hasEvaluated; //本次会话是否已评价

    /**
     * ConversationDao.readEntity passes cursor columns in this parameter order, so reordering the
     * parameters breaks loading.
     */
    public Conversation(Long id, Long accountId, String targetId, String msgId, boolean hasSendMsg,
                        boolean hasEvaluated) {
        this.id = id;
        this.accountId = accountId;
        this.targetId = targetId;
        this.msgId = msgId;
        this.hasSendMsg = hasSendMsg;
        this.hasEvaluated = hasEvaluated;
    }

    public Conversation() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getHasSendMsg() {
        return this.hasSendMsg;
    }

    public void setHasSendMsg(boolean hasSendMsg) {
        this.hasSendMsg = hasSendMsg;
    }

    public boolean getHasEvaluated() {
        return this.hasEvaluated;
    }

    public void setHasEvaluated(boolean hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }
}
