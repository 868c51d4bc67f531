package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

/**
 * 获取用户信息配置回调
 */
public interface LIVGetUserConfigtListener extends LIVListener {
    /**
     * 获取用户信息配置完成
     */
    void onGetUserConfigSuccess(LIVConnectResponse connectResponse);

    /**
     * 获取用户信息配置异常
     * @param error 错误信息
     */
    void onGetUserConfigError(LIVError error);
}
