/*
 * Downloads video files at most once per URL at a time. download adds the URL to a shared
 * synchronized list, then fetches the bytes with ComponentHub.getWithUserAgent and a
 * DownloadCallback. That callback removes the URL on failure, or on success hands the bytes to
 * WriteFileTask, which removes it after writing. isNetworkAvailable is also the connectivity check
 * that ComponentHub runs before every request.
 */
package com.alsatro.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频下载器
 * <p>
 * 该类用于下载视频文件，处理下载过程中的各种事件，并管理下载中的 URL 列表。
 * 提供网络可用性检查功能，以确保下载时网络连接正常。
 * <p>
 *
 */
public class VideoDownloader {
    // 用于存储正在下载的视频URL
    public static List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());

    // 获取当前正在下载的视频URL列表
    public static List<String> getDownloadingUrls() {
        // Returns the live list. It is changed from the main thread and from executor threads, so
        // it is a synchronized list.
        return downloadingUrls;
    }

    /**
     * 下载视频文件
     *
     * @param context  上下文
     * @param videoUrl 视频的URL
     * @param callback 下载完成后的回调
     */
    public static void download(final Context context, final String videoUrl, final FileDownloadCallback callback) {
        try {
            // 如果 downloadingUrls 不为空，检查视频是否已在下载列表中
            if (downloadingUrls != null) {
                // A second call for a URL still in flight returns here without ever invoking its
                // callback.
                if (downloadingUrls.contains(videoUrl)) {
                    AdsLogger.error("即将下载的视频已在下载中: " + videoUrl);
                    return;
                } else {
                    // The entry stays until DownloadCallback.onFailed or WriteFileTask.run removes
                    // it. Until then, repeat downloads of this URL are ignored.
                    downloadingUrls.add(videoUrl);
                    AdsLogger.debug("正在下载中的视频:" + downloadingUrls);
                }
            }

            // 使用 HTTP 请求获取视频内容
            ComponentHub
                    .getInstance()
                    .getWithUserAgent(
                            videoUrl,
                            new DownloadCallback(context, videoUrl, callback));
        } catch (Throwable th) {
            // 记录错误日志
            ErrorLogger.logError("视频下载出现异常: ", th);

            // 移除下载列表中的视频
            if (downloadingUrls != null) {
                // Removing the entry here means a later retry for this URL is not mistaken for one
                // already in flight.
                downloadingUrls.remove(videoUrl);
            }
        }
    }

    /**
     * 检查设备的网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when the manager is missing, there is no active network, or anything throws,
        // for example a null context.
        boolean result = false;
        try {
            // 获取ConnectivityManager实例
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // 获取当前激活的网络
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    // 获取网络的能力（如是否有INTERNET连接）
                    NetworkCapabilities networkCapabilities = connectivityManager.
                            getNetworkCapabilities(activeNetwork);

                    // 检查网络是否连接并提供互联网访问
                    result = networkCapabilities != null &&
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
        } catch (Throwable th) {
            // 捕获并处理网络状态检查中的异常
            ErrorLogger.logError("检查网络状态异常 :", th);
        }
        return result;
    }

}
