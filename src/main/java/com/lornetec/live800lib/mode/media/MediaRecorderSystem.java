/*
 * Adds to the camera-preview base a recorder that keeps one MediaObject describing the output key,
 * path and preview size.
 */
package com.lornetec.live800lib.mode.media;

import android.graphics.Camera;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;

/**
 * 使用系统自带的类进行录像
 */

public class MediaRecorderSystem extends MediaRecorderBase implements MediaRecorder.OnErrorListener {

    private Camera camera;
    private MediaRecorder mMediaRecorder;
    private MediaObject mMediaObject;


    /**
     * An empty path returns the current object unchanged. An existing file or empty directory at
     * the path is deleted and recreated. If a non-empty directory is there, File.delete fails,
     * mkdirs returns false, and the previous object, possibly null, is returned.
     */
    public MediaObject setOutputDirectory(String key, String path,
                                          int previewWidth, int previewHeight) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                if (file.exists()) file.delete();
                if (file.mkdirs()) {
                    mMediaObject = new MediaObject(key, path, previewWidth, previewHeight);
                }
            }
        }
        return mMediaObject;
    }

    @Override
    public MediaObject startRecord() {
        if (mMediaObject == null) {
            setOutputDirectory("缓存文件夹路径", "文件路径", 6000, 10);
        }


        return null;
    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

}
