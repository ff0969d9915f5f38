package com.alsatro.sdk.network;

import android.content.Context;

import com.alsatro.sdk.common.core.PlatformSdk;

/**
 * 自定义的下载回调类，用于处理视频下载结果。
 * <p>
 */
public class DownloadCallback implements ResponseCallback {

    // 上下文引用
    public final Context context;

    // 下载的视频 URL
    public final String url;

    // 文件下载回调
    public final FileDownloadCallback callback;

    /**
     * 构造函数，初始化回调所需的上下文、URL 和文件下载回调。
     *
     * @param context  上下文对象
     * @param url      视频下载地址
     * @param callback 文件下载回调接口
     */
    public DownloadCallback(Context context, String url, FileDownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    /**
     * 下载成功的回调方法，处理服务器返回的字节数组数据。
     *
     * @param result 服务器返回的文件数据（字节数组）。
     */
    @Override
    public void onSuccess(byte[] result) {
        // 将写文件任务提交到线程池执行
        PlatformSdk.getExecutor().submit(new WriteFileTask(this, result));
    }

    /**
     * 下载失败的回调方法，处理请求失败的情况。
     *
     * @param code 错误码。
     * @param msg  错误信息。
     */
    @Override
    public void onFailed(int code, String msg) {
        // 移除下载中的视频 URL
        if (VideoDownloader.getDownloadingUrls() != null) {
            // Removing the URL lets a later download() retry it. This runs on the main thread,
            // since ComponentHub posts callbacks there.
            VideoDownloader.getDownloadingUrls().remove(url);
        }

        // 回调给定的错误信息
        if (callback != null) {
            // The failure code is dropped, and only the message reaches the file callback.
            callback.onFailed("下载视频失败," + msg);
        }
    }
}
