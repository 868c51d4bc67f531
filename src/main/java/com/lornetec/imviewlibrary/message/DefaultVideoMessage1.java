/*
 * Holds one video message and exposes it through the image-message contract, so a list can read
 * its remote url and local path the same way it does for images. The constructor fixes list type,
 * status, creation time, both locations, a photoPath, pixel size and a display time string. Avatar
 * and msgId stay null until their setters run. getItemType returns messageType, which decides the
 * row layout.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

public class DefaultVideoMessage1 implements IIMageMessage {
    private long id;
    private int messageStatus;
    private long createTime;
    private String avatarResources;
    private int messageType;

    private String url;
    private String path;
    private String photoPath;

    /**
     * Defaults to false; only the setter turns it on.
     */
    private boolean isForceDisplayTimestamp;

    /**
     * Width is stored under the name with; both sizes are plain ints taken from the constructor
     * with no range check.
     */
    private int with;
    private int height;
    /**
     * Kept as the given text, unlike the voice message, which stores its time as a long.
     */
    private String time;
    private String msgId;

    /**
     * Takes no avatar argument, so avatarResources is null until setAvatarResources is called.
     */
    public DefaultVideoMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path,String photoPath,int with,int height,String time) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.photoPath=photoPath;
        this.with=with;
        this.height=height;
        this.time=time;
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
     * Same value as getMessageType, so changing messageType changes the view type the list uses
     * for this row.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Nullable because the constructor never sets msgId.
     */
    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
