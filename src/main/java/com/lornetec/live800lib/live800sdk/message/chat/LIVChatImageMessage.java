/*
 * Image chat message that carries either a media id or a direct image URL, plus the local file
 * path and thumbnail size once the image is on disk.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.listener.LIVMediaMessage;

/* 图片消息*/
public class LIVChatImageMessage extends LIVChatMessage implements LIVMediaMessage {

    /**
     * Starts empty; LIVMediaUtil puts it into the media/get download URL when imageUrl is empty.
     */
    private String mediaId = "";
    /**
     * Left null unless set; a non-empty value is downloaded as it is, instead of a URL built from
     * mediaId.
     */
    private String imageUrl;
    /**
     * Local path; LIVMediaUtil overwrites it with the downloaded file's path on success.
     */
    private String filePath = "";
    private int thumbnailWith = 0;//缩略图的的宽度
    private int thumbnailHight = 0;//缩略图的高度

    public LIVChatImageMessage() {
    }

    public LIVChatImageMessage(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    public int getThumbnailHight() {
        return thumbnailHight;
    }

    public int getThumbnailWith() {
        return thumbnailWith;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setThumbnailHight(int thumbnailHight) {
        this.thumbnailHight = thumbnailHight;
    }

    public void setThumbnailWith(int thumbnailWith) {
        this.thumbnailWith = thumbnailWith;
    }

    @Override
    public String toString() {
        return "LIVChatImageMessage{" +
                "mediaId='" + mediaId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", thumbnailWith=" + thumbnailWith +
                ", thumbnailHight=" + thumbnailHight +
                '}';
    }
}
