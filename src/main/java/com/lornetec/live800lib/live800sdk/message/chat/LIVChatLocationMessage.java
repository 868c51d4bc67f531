/*
 * Holds a received location message for the operator chat. The coordinates, zoom scale, place name
 * and map image address have getters only, while filePath is the one field this class writes,
 * through setFilePath.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 位置消息：坐标、缩放级别和地点名称，locationUrl 为地图图片地址，下载后filePath为本地图片
 */
public class LIVChatLocationMessage extends LIVChatMessage {

    private double locationX;
    private double locationY;
    private int scale;
    private String label;
    private String locationUrl;
    private String filePath;

    public String getLabel() {
        return label;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public int getScale() {
        return scale;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
