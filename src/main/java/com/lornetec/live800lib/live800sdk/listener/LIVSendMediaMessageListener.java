package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 发送媒体消息回调接口，上传过程中回调进度
 */
public interface LIVSendMediaMessageListener extends LIVListener {
    /**
     * 开始发送
     */
    void onSendMessageStart(Message message);

    /**
     * 上传进度
     * @param progress 0-100
     */
    void onSendMessageProgress(Message message, int progress);

    /**
     * 发送成功
     */
    void onSendMessageSuccess(Message message);

    /**
     * 发送失败
     * @param error 错误信息
     */
    void onSendMessageError(Message message, LIVError error);
}
