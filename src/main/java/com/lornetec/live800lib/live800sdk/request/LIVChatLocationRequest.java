/*
 * The two constructors fill separate fields. The one-argument form sets only locationUrl, and the
 * four-argument form leaves it null until setLocationUrl adds it. Coordinates and scale are held
 * as Strings.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 人工对话位置消息请求：只有地图地址，或坐标、缩放级别、地点名称（可再加地图地址）
 */
public class LIVChatLocationRequest extends LIVRequest {

    private String msgType = "location";
    private String locationX;
    private String locationY;
    private String scale;
    private String label;
    private String locationUrl;

    public LIVChatLocationRequest(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public LIVChatLocationRequest(String locationX, String locationY, String scale, String label) {
        this.locationX = locationX;
        this.locationY = locationY;
        this.scale = scale;
        this.label = label;
    }

    /**
     * Lets the coordinate form also carry a map address.
     */
    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }
}
