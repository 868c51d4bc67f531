/*
 * All three values are fixed at construction and cannot change later, since the class has no
 * setters; msgType and eventType are constant.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 满意度评价请求：msgId 为被评价的对话id，value 为评价等级，content 为评价内容
 */
public class LIVChatEvaluateRequest extends LIVRequest {

    private String msgType = "event";
    private String eventType = "evaluate";
    private String msgId;
    private String value;
    private String content;

    public LIVChatEvaluateRequest(String msgId, String value, String content) {
        this.msgId = msgId;
        this.value = value;
        this.content = content;
    }
}
