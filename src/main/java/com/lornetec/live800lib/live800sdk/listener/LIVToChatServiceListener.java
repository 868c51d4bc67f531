package com.lornetec.live800lib.live800sdk.listener;

/**
 * 机器人转人工回调接口
 */
public interface LIVToChatServiceListener extends LIVListener {
}
