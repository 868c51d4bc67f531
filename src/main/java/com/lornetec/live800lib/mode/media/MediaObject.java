package com.lornetec.live800lib.mode.media;

/**
 * 录像的输出对象: the key, the output directory and the preview size of a recording.
 */
public class MediaObject {

    private String key;
    private String path;
    private int previewWidth;
    private int previewHeight;

    public MediaObject(String key, String path, int previewWidth, int previewHeight) {
        this.key = key;
        this.path = path;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }
}
