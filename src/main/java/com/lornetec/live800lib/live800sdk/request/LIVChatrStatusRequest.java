/*
 * Two fixed fields mark it as the status event, and it holds nothing else.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 访客离开聊天界面时发送的状态请求
 */
public class LIVChatrStatusRequest extends LIVRequest {

    private String msgType = "event";
    private String eventType = "status";

    public LIVChatrStatusRequest() {
    }
}
