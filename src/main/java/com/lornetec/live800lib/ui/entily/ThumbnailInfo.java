/*
 * Filled through three independent setters; the width and height are ints that stay 0 until set.
 */
package com.lornetec.live800lib.ui.entily;

/**
 * 缩略图信息：宽高和缩略图文件的路径
 */
public class ThumbnailInfo {

    private int with;
    private int hight;
    private String thumbnailFilePath;

    public void setHight(int hight) {
        this.hight = hight;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public void setWith(int with) {
        this.with = with;
    }
}
