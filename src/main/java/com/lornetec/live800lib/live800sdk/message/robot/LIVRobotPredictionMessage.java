/*
 * The keywords are fixed in the constructor, matching the single field of
 * LIVRobotPredictionReuqest.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

/**
 * 输入联想请求消息，keywords 为输入框中的文字
 */
public class LIVRobotPredictionMessage extends LIVRobotMessage {

    private String keywords;

    public LIVRobotPredictionMessage(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
