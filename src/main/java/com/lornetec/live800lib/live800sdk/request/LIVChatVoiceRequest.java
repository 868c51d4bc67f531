/*
 * The constructor requires the media id and the duration in whole seconds, while format is
 * optional and stays null unless setFormat is called.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 人工对话语音消息请求，duration 单位为秒
 */
public class LIVChatVoiceRequest extends LIVRequest {

    private String msgType = "voice";
    private String mediaId;
    private int duration;
    private String format;

    public LIVChatVoiceRequest(String mediaId, int duration) {
        this.mediaId = mediaId;
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
