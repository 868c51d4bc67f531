/*
 * Carries one entry of an image-and-text message; its three values are set only by the constructor
 * and have no setters, so an entry keeps the values it was built with.
 */
package com.lornetec.imviewlibrary.data;

/**
 * 图文消息中的一条：图片路径、点击的url和标题
 */
public class ImageAndTextBean {

    private String path;
    private String url;
    private String content;

    public ImageAndTextBean(String path, String url, String content) {
        this.path = path;
        this.url = url;
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
