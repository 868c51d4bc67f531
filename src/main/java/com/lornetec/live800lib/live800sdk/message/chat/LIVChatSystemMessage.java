/*
 * The constructor always replaces the initial empty content, so getContent returns exactly what
 * was passed, null included.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 系统消息
 */
public class LIVChatSystemMessage extends LIVChatMessage {

    private String content = "";

    public LIVChatSystemMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
