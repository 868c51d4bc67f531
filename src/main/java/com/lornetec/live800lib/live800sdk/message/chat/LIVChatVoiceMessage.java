/*
 * Voice chat message with a local file path, media id, duration, and play and read flags.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.listener.LIVMediaMessage;

public class LIVChatVoiceMessage extends LIVChatMessage implements LIVMediaMessage {

    /**
     * Replaced with the downloaded file's path when LIVMediaUtil finishes.
     */
    private String filePath = "";
    /**
     * Used as mediaId with type=voice in the download URL; the saved file gets an .mp3 suffix.
     */
    private String mediaId = "";
    private int duration = 0;
    /**
     * Both flags start false and are only stored and returned here.
     */
    private boolean isPlay = false;
    private boolean isRead=false;

    public LIVChatVoiceMessage() {
    }

    /**
     * For a recorded clip on disk; the media id stays empty until set.
     */
    public LIVChatVoiceMessage(String filePath, int duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public String toString() {
        return "LIVChatVoiceMessage{"
                +
                "filePath='" + filePath + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", duration=" + duration +
                ", isPlay=" + isPlay +
                ", isRead=" + isRead +
                '}';
    }
}
