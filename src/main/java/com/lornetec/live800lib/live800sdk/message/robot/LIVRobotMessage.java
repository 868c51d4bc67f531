/*
 * Abstract base for robot messages that carries an optional routing info object and two int
 * constants, 1 and 0.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;

/**
 * 机器人消息（基类）
 */
public abstract class LIVRobotMessage extends LIVMessageContent {
    public static int NEED_EVA = 1;
    public static int NOT_NEED_EVA = 0;

    /**
     * Null until setRoutingInfoBean is called.
     */
    private LIVUserInfo.RoutingInfo routingInfo;

    public LIVUserInfo.RoutingInfo getRoutingInfoBean() {
        return routingInfo;
    }


    public void setRoutingInfoBean(LIVUserInfo.RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }
}
