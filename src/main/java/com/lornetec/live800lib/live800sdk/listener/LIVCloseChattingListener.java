package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 结束对话回调接口
 */
public interface LIVCloseChattingListener extends LIVListener {
    /**
     * 结束对话成功
     */
    void onCloseChattingSuccess();

    /**
     * 结束对话失败
     * @param error 错误信息
     */
    void onCloseChattingError(LIVError error);
}
