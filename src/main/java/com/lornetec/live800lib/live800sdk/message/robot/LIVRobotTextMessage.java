/*
 * Serves both directions: a question built with only its content, and a robot reply whose extra
 * fields are read through getters, none of which has a setter here.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import java.util.ArrayList;

/**
 * 机器人文本消息：发送时只有content；机器人的回复还带有相关问题、是否需要评价等信息
 */
public class LIVRobotTextMessage extends LIVRobotMessage {

    /**
     * The constructor always replaces this empty default, so getContent returns exactly the
     * constructor's argument, null included.
     */
    private String content = "";
    /**
     * Null, not empty, when no related questions were set.
     */
    private ArrayList<String> relatedQuestions;//相关问题
    private String needEvaluate;//"1"时显示解决/未解决
    private String toOperatorTips;//转人工提示
    private String relatedQuestionTips;//相关问题的提示
    private String other;//JSON字符串，含solved、unsolved
    private String robotChatDetailId;
    private String answerId;

    public LIVRobotTextMessage(String content) {
        this.content = content;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getContent() {
        return content;
    }

    public String getNeedEvaluate() {
        return needEvaluate;
    }

    public String getOther() {
        return other;
    }

    public String getRelatedQuestionTips() {
        return relatedQuestionTips;
    }

    public ArrayList<String> getRelatedQuestions() {
        return relatedQuestions;
    }

    public String getRobotChatDetailId() {
        return robotChatDetailId;
    }

    public String getToOperatorTips() {
        return toOperatorTips;
    }
}
