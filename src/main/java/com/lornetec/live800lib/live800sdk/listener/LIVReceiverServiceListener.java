/*
 * Callbacks to start a timer after a given delay and to stop it.
 */
package com.lornetec.live800lib.live800sdk.listener;

public interface LIVReceiverServiceListener {
    /**
     * 开启定时器
     */
    void statrtTimerTask(Long delay);

    /**
     * 停止定时器
     */
    void stopTimerTask();
}
