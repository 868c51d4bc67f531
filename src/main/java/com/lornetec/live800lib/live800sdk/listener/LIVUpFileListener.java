package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 文件上传回调接口
 */
public interface LIVUpFileListener {
    /**
     * 上传成功
     * @param mediaId 服务器返回的媒体id
     */
    void onSendMessageSuccess(String mediaId);

    /**
     * 上传失败
     * @param error 错误信息
     */
    void onSendMessageError(LIVError error);

    /**
     * 上传进度
     * @param progress 0-99
     */
    void onSendMessageProgress(int progress);
}
