package com.alsatro.sdk.network;

import java.io.File;

/**
 * 文件下载回调接口
 * <p>
 * 该接口用于处理文件下载成功或失败的回调事件。
 * 提供了下载成功和下载失败的两个回调方法，分别处理不同情况。
 * </p>
 *
 */
public interface FileDownloadCallback {
    /**
     * 下载成功的回调方法
     *
     * @param file 下载的文件对象
     */
    void onDownloaded(File file);

    /**
     * 下载失败的回调方法
     *
     * @param error 错误信息，描述下载失败的原因
     */
    void onFailed(String error);
}
