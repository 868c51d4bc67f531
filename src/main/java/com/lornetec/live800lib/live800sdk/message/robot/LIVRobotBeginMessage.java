/*
 * Carries the same RobotInfoBean type that LIVRobotBeginRequest sends, so a session record held
 * here can be passed straight to that request's setRobotInfo.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;

/**
 * 转人工消息，携带机器人会话的起止时间和问答记录
 */
public class LIVRobotBeginMessage extends LIVRobotMessage {

    private LIVRobotBeginRequest.RobotInfoBean robotInfo;

    public LIVRobotBeginMessage() {
    }

    public LIVRobotBeginRequest.RobotInfoBean getRobotInfo() {
        return robotInfo;
    }

    public void setRobotInfo(LIVRobotBeginRequest.RobotInfoBean robotInfo) {
        this.robotInfo = robotInfo;
    }
}
