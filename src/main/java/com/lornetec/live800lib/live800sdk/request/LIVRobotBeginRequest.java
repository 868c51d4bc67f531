/*
 * Assembles the switch-to-operator event. A caller creates it empty and fills each part through
 * its setter: robotInfo holds the robot session, and the other fields describe the visitor. The
 * three nested bean subclasses add nothing to the LIVConnectRequest beans they extend, so the same
 * data shape is reused under this request's own type names.
 */
package com.lornetec.live800lib.live800sdk.request;

import java.util.ArrayList;

/**
 * 机器人转人工的请求：机器人会话信息和访客信息。InfoBean、RoutingInfoBean、RequestInfoBean 与接入请求中的相同
 */
public class LIVRobotBeginRequest extends LIVRequest {

    /**
     * Fixed values that mark this request as the begin event.
     */
    private String msgType = "event";
    private String eventType = "begin";
    private RobotInfoBean robotInfo;
    private String userAccount;
    private InfoBean info;
    private RoutingInfoBean routingInfo;
    private RequestInfoBean requestInfo;
    private String deviceToken;
    private String prplType;
    private String nickname;

    public LIVRobotBeginRequest() {
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public void setRequestInfo(RequestInfoBean requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setRobotInfo(RobotInfoBean robotInfo) {
        this.robotInfo = robotInfo;
    }

    public void setRoutingInfo(RoutingInfoBean routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * 机器人会话的起止时间（毫秒）和问答记录。qaList 未设置时不出现在JSON中
     */
    public static class RobotInfoBean {

        /**
         * Both times default to 0 when unset, since they are primitive longs and cannot be null.
         */
        private long chatStartTime;
        private long chatEndTime;
        private ArrayList<QaListBean> qaList;

        public void setChatEndTime(long chatEndTime) {
            this.chatEndTime = chatEndTime;
        }

        public void setChatStartTime(long chatStartTime) {
            this.chatStartTime = chatStartTime;
        }

        public void setQaList(ArrayList<QaListBean> qaList) {
            this.qaList = qaList;
        }

        /* 一问一答，time 为毫秒时间*/
        public static class QaListBean {

            private String question;
            private String answer;
            private String time;

            /**
             * The time is passed as a String of milliseconds, unlike the long start and end times
             * of RobotInfoBean.
             */
            public QaListBean(String question, String answer, String time) {
                this.question = question;
                this.answer = answer;
                this.time = time;
            }
        }
    }

    /**
     * Empty subclass: every field comes from LIVConnectRequest.InfoBean, and only an instance of
     * this type fits setInfo.
     */
    public static class InfoBean extends LIVConnectRequest.InfoBean {
    }

    public static class RoutingInfoBean extends LIVConnectRequest.RoutingInfoBean {
    }

    public static class RequestInfoBean extends LIVConnectRequest.RequestInfoBean {
    }
}
