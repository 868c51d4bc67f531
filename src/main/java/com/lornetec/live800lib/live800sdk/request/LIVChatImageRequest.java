/*
 * Carries one media id, fixed at construction; msgType is always image.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 人工对话图片消息请求，mediaId 为上传后返回的媒体id
 */
public class LIVChatImageRequest extends LIVRequest {

    private String msgType = "image";
    private String mediaId;

    public LIVChatImageRequest(String mediaId) {
        this.mediaId = mediaId;
    }
}
