/*
 * Base type whose subclasses each process one incoming JSONObject message.
 */
package com.lornetec.live800lib.live800sdk.message;

import org.json.JSONObject;

/**
 *
 * 消息处理类，负责处理消息。
 *
 */
public abstract class MessageHandler {
    public abstract void handle(JSONObject msg);
}
