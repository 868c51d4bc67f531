package com.lornetec.live800lib.live800sdk.listener;

/**
 * 文件下载回调接口
 */
public interface LIVDownloaderListener {
    /**
     * 下载成功
     * @param path 本地文件的完整路径
     */
    void onDownSuccess(String path);

    /**
     * 下载失败
     */
    void onDownError();

    /**
     * 下载进度
     * @param progress 0-100
     */
    void onDownProgress(int progress);
}
