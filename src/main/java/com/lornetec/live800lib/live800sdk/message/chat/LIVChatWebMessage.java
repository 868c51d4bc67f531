/*
 * Holds only the page address, fixed at construction since the class has no setter.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 网页消息，在聊天窗口中以网页卡片显示url
 */
public class LIVChatWebMessage extends LIVChatMessage {

    private String url;

    public LIVChatWebMessage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
