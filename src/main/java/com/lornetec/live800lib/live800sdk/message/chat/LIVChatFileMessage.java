/*
 * File message content that implements LIVMediaMessage through getMediaId and setMediaId. It also
 * holds a file id, name, size and local path, all filled through setters after the no-argument
 * constructor.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.listener.LIVMediaMessage;

/* 文件消息*/
public class LIVChatFileMessage extends LIVChatMessage implements LIVMediaMessage {

    /**
     * Every field starts as an empty string rather than null, so getters return "" until a setter
     * runs. A setter given null still stores null.
     */
    private String fileId = "";
    private String mediaId = "";
    private String name = "";
    private String fileSize = "";
    private String filePath = "";

    public LIVChatFileMessage() {
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
