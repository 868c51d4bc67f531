/*
 * Carries no data of its own; its type alone marks the status event.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 状态消息，离开聊天界面时发送
 */
public class LIVChatStatusMessage extends LIVChatMessage {

    public LIVChatStatusMessage() {
    }
}
