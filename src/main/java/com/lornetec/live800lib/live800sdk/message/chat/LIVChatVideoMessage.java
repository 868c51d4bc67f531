/*
 * Video chat message: the media ids used to fetch the video and its thumbnail, the local video and
 * thumbnail paths, a duration string and the thumbnail's pixel size. LIVMediaUtil fills in the
 * paths and size after a download.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.listener.LIVMediaMessage;

public class LIVChatVideoMessage extends LIVChatMessage implements LIVMediaMessage {

    /**
     * Sent as mediaId with type=video when LIVMediaUtil builds the download URL.
     */
    private String mediaId = "";
    private String ThumbMediaId = "";
    private String filePath = "";
    /**
     * After a download this holds the PNG frame that LIVMediaUtil saved from the video, which is
     * also the file the width and height below are read from.
     */
    private String thumbnailPath = "";
    private String duration;
    private int height;//缩略图的高
    private int with;//缩略图的宽

    public LIVChatVideoMessage() {
    }

    /**
     * For a video already on disk with a thumbnail; the ids stay empty.
     */
    public LIVChatVideoMessage(String filePath, String thumbnailPath) {
        this.filePath = filePath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    public String getThumbMediaId() {
        return ThumbMediaId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getWith() {
        return with;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        ThumbMediaId = thumbMediaId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setWith(int with) {
        this.with = with;
    }

    /**
     * Width and height are left out of the printed form.
     */
    @Override
    public String toString() {
        return "LIVChatVideoMessage{" +
                "mediaId='" + mediaId + '\'' +
                ", ThumbMediaId='" + ThumbMediaId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
