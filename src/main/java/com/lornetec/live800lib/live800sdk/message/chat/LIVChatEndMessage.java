/*
 * Carries an optional end reason; the no-argument constructor leaves reason null.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 结束对话消息，收到时reason为服务器给出的结束原因
 */
public class LIVChatEndMessage extends LIVChatMessage {

    private String reason;

    public LIVChatEndMessage() {
    }

    public LIVChatEndMessage(String reason) {
        this.reason = reason;
    }
}
