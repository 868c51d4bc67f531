/*
 * Mutable holder for a system message with SpannableString content, exposed through ITextMessage.
 * With no declared constructor, every field starts at zero or null until its setter is called.
 * getItemType returns messageType, so the value given to setMessageType decides the item type. The
 * long id and the String msgId are independent of each other.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;
import android.text.SpannableString;

public class DefaultSystemMessage implements ITextMessage {

    private long id; // 消息id
    private int messageStatus; // 消息状态
    private long createTime; // 时间戳
    private int messageType; // 消息类型
    private SpannableString messageContent; // 文本消息内容
    private String avatarResources;
    private String msgId; // 消息id

    /**
     * 设置id
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置消息状态
     * @param messageStatus
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * 设置时间戳
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置用户头像资源
     * @param avatarResources
     */
    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }

    /**
     * 获取消息类型
     * @return
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * 设置消息类型
     * @param messageType
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * 获取消息内容
     * @return
     */
    @Override
    public SpannableString getMessageContent() {
        // Returns the stored SpannableString reference, which is null until setMessageContent is
        // called.
        return messageContent;
    }

    /**
     * 设置文本消息内容
     * @param messageContent
     */
    public void setMessageContent(SpannableString messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getAvatarResources() {
        return avatarResources;
    }

    @Override
    public int getItemType() {
        // Returns the same field as getMessageType; it stays 0 until setMessageType is called.
        return messageType;
    }

    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
