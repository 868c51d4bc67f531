/*
 * Holds one file message for the chat list. The constructor fixes its identity, type and file
 * details, while status, local path and progress change afterwards through setters as a download
 * moves on. getItemType returns the message type passed in, so that value decides which row layout
 * shows the message. The status and file-type codes are plain ints, and nothing here checks their
 * range.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

/**
 * 此类为默认的文件消息实体
 * messageStatus: 0 ready, 1 downloading, 2 done, 3 failed. fileType: 1 excel, 2 word, 3 ppt,
 * 4 pdf, 5 txt, 6 zip; any other value is an unknown file.
 */
public class DefautFileMessage implements IFileMessage {

    private long id; // 消息id
    private int messageStatus; // 消息状态
    private long createTime; // 时间戳
    private int messageType; // 消息类型
    private String url;
    private String path;
    private String name; // 文件名
    private long size; // 文件大小(字节)
    private int fileType; // 文件类型
    /**
     * Starts at 0 and changes only through setProgress; nothing here ties it to messageStatus, so
     * callers must keep the two in step.
     */
    private int progress; // 下载进度
    private String avatarResources;
    private String msgId;

    public DefautFileMessage(long id, int messageStatus, long createTime, int messageType, String url, String path, String name, long size, int fileType) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.name = name;
        this.size = size;
        this.fileType = fileType;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    /**
     * 设置消息状态(下载中、完成、失败)
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getAvatarResources() {
        return avatarResources;
    }

    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    /**
     * Returns messageType under the interface's item-type name.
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

    /**
     * 下载完成后的本地路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
