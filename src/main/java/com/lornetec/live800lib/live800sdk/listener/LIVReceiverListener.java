package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;

/**
 * 接收消息回调接口
 */
public interface LIVReceiverListener extends LIVListener {
    /**
     * 收到一条消息
     */
    void onReceiver(Message message);
}
