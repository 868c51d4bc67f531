package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 接入结果回调接口
 */
public interface LIVConnecttListener extends LIVListener {
    /**
     * 接入后返回的结果
     * @param status 接入的服务：LIVManager.ROBOT 或 LIVManager.CHAT
     */
    void onConnectSuccess(int status);

    /**
     * 接入异常返回的结果
     * @param error 错误信息
     */
    void onConnectError (LIVError error);
}
