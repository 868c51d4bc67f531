package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.message.MessageHandler;

/**
 * 聊天消息处理器
 */
public abstract class ChatEventHandler extends MessageHandler {
}
