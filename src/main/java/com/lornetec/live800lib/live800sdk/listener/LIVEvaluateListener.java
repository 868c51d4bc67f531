package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 满意度评价回调接口
 */
public interface LIVEvaluateListener extends LIVListener {
    /**
     * 评价成功
     */
    void onEvaluateSuccess();

    /**
     * 评价失败
     * @param error 错误信息
     */
    void onEvaluateError(LIVError error);
}
