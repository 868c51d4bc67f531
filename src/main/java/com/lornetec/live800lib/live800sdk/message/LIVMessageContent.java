package com.lornetec.live800lib.live800sdk.message;

/**
 * 消息体（基类），以Gson的JSON形式存入Message.content
 */
public abstract class LIVMessageContent {
}
