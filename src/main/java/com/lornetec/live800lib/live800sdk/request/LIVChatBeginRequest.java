/*
 * Holds the body of a chat begin event, taken from the user info kept in LIVChaterData. The
 * constructor reads that info and copies its name into nickName, so the info must be set before
 * construction. msgType and eventType default to "event" and "begin", and routing and request info
 * start as empty objects. Every field can be replaced through its setter.
 */
package com.lornetec.live800lib.live800sdk.request;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;

public class LIVChatBeginRequest extends LIVRequest {

    /**
     * These fixed defaults mark the request as a begin event; the setters can still change them.
     */
    private String msgType = "event";
    private String eventType = "begin";

    private String prplType = "";
    private LIVUserInfo info = null;
    private String nickName;

    private RoutingInfo routingInfo = new RoutingInfo();
    private RequestInfo requestInfo = new RequestInfo();

    public LIVChatBeginRequest() {
        info = LIVChaterData.getInstance().getInfo();
        // The name is copied once: later changes to the info, or a later setInfo, leave nickName
        // as it was.
        nickName = info.getName();
    }

    public String getEventType() {
        return eventType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrplType() {
        return prplType;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setInfo(LIVUserInfo info) {
        this.info = info;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    /**
     * Fields start null and the setters store null as given, unlike LIVUserInfo.RequestInfo.
     */
    public static class RequestInfo {
        private String city;
        private String province;
        private String area;

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Both ids start empty rather than null, so an unset routing still has string values.
     */
    public static class RoutingInfo {

        private String operatorId = "";
        private String skillId = "";

        public String getOperatorId() {
            return operatorId;
        }

        public String getSkillId() {
            return skillId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }
    }
}
