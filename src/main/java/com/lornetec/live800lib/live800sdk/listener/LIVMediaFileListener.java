package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 媒体文件下载回调接口
 */
public interface LIVMediaFileListener extends LIVListener {
    /**
     * 开始下载
     */
    void onDownloadFileStart(Message message);

    /**
     * 下载进度
     */
    void onDownloadFileProgress(Message message, int progress);

    /**
     * 下载失败
     * @param error 错误信息
     */
    void onDownloadFileError(Message message, LIVError error);

    /**
     * 下载并处理完成
     */
    void onDownloadFileSuccess(Message message);
}
