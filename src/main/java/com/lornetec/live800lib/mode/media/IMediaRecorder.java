package com.lornetec.live800lib.mode.media;

/**
 * 录像接口
 */
public interface IMediaRecorder {

    /**
     * 开始录制
     */
    MediaObject startRecord();

    /**
     * 停止录制
     */
    void stopRecord();
}
