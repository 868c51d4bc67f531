/*
 * Plain data holder for the server's connect reply: a result code and message, plus a nested
 * ContentBean that carries the session settings as Strings, a list of description/value pairs and
 * a list of focus question strings. It has no logic of its own. Every field is written through a
 * setter and read through a getter, and any field never set reads back as null. The service-mode
 * constants are plain Strings rather than an enum.
 */
package com.lornetec.live800lib.live800sdk.response;

import java.util.List;

/**
 * Description :这一长串的bean都是返回过来的信息
 */

public class LIVConnectResponse {

    /**
     * These codes are Strings "0" to "4", so any check against them must use equals(); == on
     * Strings compares references and can fail for equal text.
     */
    public static final String SERVICE_NULL= "0";  //服务未开通
    public static final String SERVICE_ONLY_ROBOT= "1";  //只开通机器人
    public static final String SERVICE_ONLY_CHAT= "2";  //只开通人工
    public static final String SERVICE_FIRST_ROBOT= "3";  //机器人优先
    public static final String SERVICE_FIRST_CHAT= "4";  //人工优先

    /**
     * Kept as a String, like the message, so callers compare it as text rather than as a number.
     */
    private String code;
    private String msg;
    /**
     * Null until setContent is called; callers must check for null before reading any session
     * setting through it.
     */
    private ContentBean content; //其他的string信息


    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Flat bag of per-session settings. Flag-like values such as isOpenSuggest and
     * switchHumanButton are Strings too, so their meaning depends on the exact text stored.
     */
    public static class ContentBean {

        private String chatEndSurvey;
        private String fileServerUrl;
        private String focusQuestionTitle;
        private String isOpenSuggest;
        private String mapKey;
        private String mcode;
        private String productInfoUrl;
        private String recommendQuestionTips;
        private String relatedQuestionTips;
        private String robotPortrait;
        private String robotWelcome;
        /**
         * Separate from currentServiceStatus further down; nothing in this class copies one into
         * the other or keeps them in step.
         */
        private String serviceStatus;
        private String switchHumanButton;
        private String token;
        private String url;
        /**
         * The list object passed to setEvaluateList is stored as is and returned as is, so it is
         * shared with whoever supplied it.
         */
        private List<EvaluateListBean> evaluateList;
        private List<String> focusQuestionContent;
        private String currentServiceStatus;  //当前的服务状态

        public String getChatEndSurvey() {
            return chatEndSurvey;
        }

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getFocusQuestionTitle() {
            return focusQuestionTitle;
        }

        public String getIsOpenSuggest() {
            return isOpenSuggest;
        }

        public String getMapKey() {
            return mapKey;
        }

        public String getMcode() {
            return mcode;
        }

        public String getProductInfoUrl() {
            return productInfoUrl;
        }

        public String getRecommendQuestionTips() {
            return recommendQuestionTips;
        }

        public String getRelatedQuestionTips() {
            return relatedQuestionTips;
        }

        public String getRobotPortrait() {
            return robotPortrait;
        }

        public String getRobotWelcome() {
            return robotWelcome;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getSwitchHumanButton() {
            return switchHumanButton;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the stored reference itself, so adding to or removing from the result changes
         * this bean's list; it is null if never set.
         */
        public List<EvaluateListBean> getEvaluateList() {
            return evaluateList;
        }

        public List<String> getFocusQuestionContent() {
            return focusQuestionContent;
        }

        public String getCurrentServiceStatus() {
            return currentServiceStatus;
        }

        /**
         * The one setter listed before the others; like all of them it only stores the value and
         * runs no check.
         */
        public void setCurrentServiceStatus(String currentServiceStatus) {
            this.currentServiceStatus = currentServiceStatus;
        }

        public void setChatEndSurvey(String chatEndSurvey) {
            this.chatEndSurvey = chatEndSurvey;
        }

        public void setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
        }

        public void setFocusQuestionTitle(String focusQuestionTitle) {
            this.focusQuestionTitle = focusQuestionTitle;
        }

        public void setIsOpenSuggest(String isOpenSuggest) {
            this.isOpenSuggest = isOpenSuggest;
        }

        public void setMapKey(String mapKey) {
            this.mapKey = mapKey;
        }

        public void setMcode(String mcode) {
            this.mcode = mcode;
        }

        public void setProductInfoUrl(String productInfoUrl) {
            this.productInfoUrl = productInfoUrl;
        }

        public void setRecommendQuestionTips(String recommendQuestionTips) {
            this.recommendQuestionTips = recommendQuestionTips;
        }

        public void setRelatedQuestionTips(String relatedQuestionTips) {
            this.relatedQuestionTips = relatedQuestionTips;
        }

        public void setRobotPortrait(String robotPortrait) {
            this.robotPortrait = robotPortrait;
        }

        public void setRobotWelcome(String robotWelcome) {
            this.robotWelcome = robotWelcome;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public void setSwitchHumanButton(String switchHumanButton) {
            this.switchHumanButton = switchHumanButton;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setEvaluateList(List<EvaluateListBean> evaluateList) {
            this.evaluateList = evaluateList;
        }

        public void setFocusQuestionContent(List<String> focusQuestionContent) {
            this.focusQuestionContent = focusQuestionContent;
        }

        /**
         * One entry of evaluateList: a display description paired with the value it stands for,
         * both Strings.
         */
        public static class EvaluateListBean {

            private String description;
            private String value;

            public String getDescription() {
                return description;
            }

            public String getValue() {
                return value;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
