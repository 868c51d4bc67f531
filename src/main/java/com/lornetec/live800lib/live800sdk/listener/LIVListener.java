package com.lornetec.live800lib.live800sdk.listener;

/**
 * 回调接口（基类）
 */
public interface LIVListener {
}
