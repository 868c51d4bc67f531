package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 发送机器人消息回调接口
 */
public interface LIVSendRobotMessageListener extends LIVListener {
    /**
     * 开始发送
     */
    void onSendMessageStart(Message message);

    /**
     * 发送成功
     * @param message      发送的消息
     * @param robotMessage 机器人的回复，没有可显示的回复时为null
     */
    void onSendMessageSuccess(Message message, Message robotMessage);

    /**
     * 发送失败
     * @param error 错误信息
     */
    void onSendMessageError(Message message, LIVError error);
}
