/*
 * Contract for messages whose content is fetched by a media id.
 */
package com.lornetec.live800lib.live800sdk.listener;

public interface LIVMediaMessage {
    /**
     * 获取MediaId
     */
    String getMediaId();

    /**
     * 设置mediaId，用于请求媒体文件
     */
    void setMediaId(String mediaId);
}
