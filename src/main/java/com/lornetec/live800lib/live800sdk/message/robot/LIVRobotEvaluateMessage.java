/*
 * Holds a rating of one robot answer with the same four fields and setters as
 * LIVRobotEvaluateReuqest, so each value can be copied across one by one. robotChatDetailId,
 * answerId and other share their names with fields of the robot text and text-and-image messages.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

/**
 * 机器人回答的评价消息：value "0" 已解决，"1" 未解决
 */
public class LIVRobotEvaluateMessage extends LIVRobotMessage {

    private String other;
    private String robotChatDetailId;
    private String value;
    private String answerId;

    public LIVRobotEvaluateMessage() {
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getOther() {
        return other;
    }

    public String getRobotChatDetailId() {
        return robotChatDetailId;
    }

    public String getValue() {
        return value;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setRobotChatDetailId(String robotChatDetailId) {
        this.robotChatDetailId = robotChatDetailId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
