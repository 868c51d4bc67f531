package com.lornetec.live800lib.live800sdk.message.robot;

/**
 * 机器人要求转人工的事件，routingInfo 可选
 */
public class LIVRobotSwitchToOperatorMessage extends LIVRobotMessage {
}
