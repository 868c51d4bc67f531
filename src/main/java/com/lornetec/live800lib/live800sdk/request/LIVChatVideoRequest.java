/*
 * Starts empty and is filled by three setters, so the two media ids and the duration can be set at
 * different times. The duration is a String here, unlike the int in LIVChatVoiceRequest.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 人工对话视频消息请求：视频和缩略图各自上传后的媒体id，以及时长
 */
public class LIVChatVideoRequest extends LIVRequest {

    private String msgType = "video";
    private String mediaId;
    private String thumbMediaId;
    private String duration;

    public LIVChatVideoRequest() {
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }
}
