/*
 * Holds a robot end event request with the fixed event type "end" and the unique key read from
 * LIVChaterData when the object is built; it has no setters.
 */
package com.lornetec.live800lib.live800sdk.request;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;

public class LIVRobotEndRequest extends LIVRequest{
    //请求发送机器人结束请求消息
    private String uniquekey = LIVChaterData.getInstance().getUniqueKey();
    private String msgType = "event";
    private String eventType = "end";

    public String getEventType() {
        return eventType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUniquekey() {
        return uniquekey;
    }
}
