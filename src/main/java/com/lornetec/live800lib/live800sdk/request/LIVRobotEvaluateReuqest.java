/*
 * Built empty and filled by four independent setters, so any value left unset stays null. Its
 * fields mirror LIVRobotEvaluateMessage, so a message's values can be copied over one by one.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 机器人回答的评价请求：value "0" 已解决，"1" 未解决
 */
public class LIVRobotEvaluateReuqest extends LIVRequest {

    private String other;
    private String robotChatDetailId;
    private String value;
    private String answerId;

    public LIVRobotEvaluateReuqest() {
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
