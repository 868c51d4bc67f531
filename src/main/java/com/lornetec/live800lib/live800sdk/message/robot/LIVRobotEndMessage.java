/*
 * Has no fields; the message type alone signals the end.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

/**
 * 结束机器人会话消息
 */
public class LIVRobotEndMessage extends LIVRobotMessage {

    public LIVRobotEndMessage() {
    }
}
