package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

/**
 * 人工对话消息（基类）
 */
public abstract class LIVChatMessage extends LIVMessageContent {
}
