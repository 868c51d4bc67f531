/*
 * Holds a request to switch from the robot to a human operator. The unique key, nickname and user
 * info are read from LIVChaterData when the object is built; only the routing info can be set
 * later.
 */
package com.lornetec.live800lib.live800sdk.request;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;

public class LIVRobotSwitchToOperatorRequest extends LIVRequest{

    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "event";
    private String eventType = "switchToOperator";
    /**
     * Reads the name through getInfo(), so the user info must be present before construction. The
     * name is a copy and does not follow later changes.
     */
    private String nickname = LIVChaterData.getInstance().getInfo().getName();
    /**
     * Null unless setRoutingInfo is called.
     */
    private RoutingInfo routingInfo = null;
    private LIVUserInfo info = LIVChaterData.getInstance().getInfo();

    public String getEventType() {
        return eventType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public static class RoutingInfo{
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
