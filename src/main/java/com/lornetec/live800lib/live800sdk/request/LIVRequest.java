package com.lornetec.live800lib.live800sdk.request;

/**
 * 请求体（基类），由Gson转为JSON后发送
 */
public abstract class LIVRequest {
}
