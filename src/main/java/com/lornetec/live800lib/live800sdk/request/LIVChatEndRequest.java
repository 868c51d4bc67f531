/*
 * Only the two fixed fields mark it as the end event.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 访客结束人工对话的请求
 */
public class LIVChatEndRequest extends LIVRequest {

    private String msgType = "event";
    private String eventType = "end";

    public LIVChatEndRequest() {
    }
}
