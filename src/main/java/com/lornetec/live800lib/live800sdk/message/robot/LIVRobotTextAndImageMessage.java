/*
 * Holds a robot reply that carries a list of picture-and-text items. Apart from news and the
 * absence of a content field, its fields and getters match LIVRobotTextMessage. No field has a
 * setter here, and each stays null until it is filled.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人图文消息（只能接收）：news 为图文列表，其余字段同机器人文本消息
 */
public class LIVRobotTextAndImageMessage extends LIVRobotMessage {

    /**
     * Null by default rather than an empty list, so callers that iterate it must check for null
     * first.
     */
    private List<NewsBean> news;
    private ArrayList<String> relatedQuestions;//相关问题
    private String needEvaluate;//"1"时显示解决/未解决
    private String toOperatorTips;//转人工提示
    private String relatedQuestionTips;//相关问题的提示
    private String other;//JSON字符串，含solved、unsolved
    private String robotChatDetailId;
    private String answerId;

    public String getAnswerId() {
        return answerId;
    }

    public String getNeedEvaluate() {
        return needEvaluate;
    }

    public List<NewsBean> getNews() {
        return news;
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

    /* 一条图文*/
    public static class NewsBean {

        /**
         * Each item is read-only: title, picUrl and url have getters only.
         */
        private String title;
        private String picUrl;
        private String url;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
