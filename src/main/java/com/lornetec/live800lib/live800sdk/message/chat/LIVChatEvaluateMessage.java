/*
 * Evaluation message content. The two-argument constructor fills value and content but not msgId,
 * which stays null until setMsgId is called. The no-argument constructor leaves all three fields
 * null.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 满意度评价消息：value 为评价等级，content 为评价内容，msgId 为被评价的对话id
 */
public class LIVChatEvaluateMessage extends LIVChatMessage {

    private String msgId;
    private String value;
    private String content;

    public LIVChatEvaluateMessage() {
    }

    public LIVChatEvaluateMessage(String value, String content) {
        this.value = value;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getValue() {
        return value;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
