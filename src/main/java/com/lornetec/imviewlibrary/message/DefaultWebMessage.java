/*
 * Holds one web-link message with only the base message fields plus a url. It has no explicit
 * constructor, so every field starts at its Java default (0, false or null) and is filled through
 * setters. getItemType returns messageType, which decides the row layout.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

public class DefaultWebMessage implements IMessage{

    private long id;
    private int messageStatus;
    private long createTime;
    private String avatarResources;
    private int messageType;
    /**
     * Null until setMsgId is called.
     */
    private String msgId;
    /**
     * Null until setUrl is called.
     */
    private String url;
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


    /**
     * Returns 0 until setMessageType is called, because no constructor sets messageType.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Declared here rather than through IFileMessage, so code typed as IMessage cannot reach the
     * url without casting to this class.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
