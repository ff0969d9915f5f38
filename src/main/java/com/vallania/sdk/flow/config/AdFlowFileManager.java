/*
 * Manages the ad flow config file on disk and its updates. `loadFlowConfigText` prefers the
 * downloaded copy in the cache directory and falls back to the bundled asset. `checkUpdate`
 * compares a remote version with the one stored in preferences and enqueues a download. The
 * download completes through `AdFlowDownloadCallback`, then `installDownloadedFile`, and ends in
 * `AdFlowDownloadListener`, which reloads `AdFlowConfig`. The `fetching` flag on the shared
 * instance keeps one download running at a time.
 */
package com.vallania.sdk.flow.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.download.internal.DownloadRegistry;
import com.vallania.sdk.base.common.download.request.DownloadRequest;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.util.FileUtils;
import com.vallania.sdk.base.common.util.StreamUtils;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 广告流程文件管理器
 * 负责管理广告流程配置文件的下载、存储和检查更新
 */
public final class AdFlowFileManager {

    // 是否正在获取ad flow文件
    public volatile boolean fetching;

    /**
     * 加载配置文本
     * @return 配置文本
     */
    public static String loadFlowConfigText() {
        // Stays "" when both the downloaded file and the asset fail, which callers treat as
        // nothing to load.
        String text = "";

        try {
            // 先读取已下载的配置文件，读取不到则使用 assets 中的预置配置
            final Context context = AppContextHolder.getInstance().getContext();

            String downloadConfigText = "";
            try {
                // Downloaded and bundled configs share the name ad_flow_config.json; the
                // downloaded one lives in the cache directory.
                final File file = getFinalFile();
                if (file != null && file.exists()) {
                    InputStream inputStream = null;
                    if (file.exists()) {
                        inputStream = new FileInputStream(file);
                    }
                    if (inputStream != null) {
                        downloadConfigText = StreamUtils.readString(inputStream);
                    }
                }
            } catch (Exception ignored) {

            } finally {
                // The finally block falls back to the asset when the cache file is absent, empty
                // or unreadable. If opening the asset throws, text is never assigned and "" is
                // returned.
                if (TextUtils.isEmpty(downloadConfigText)) {
                    InputStream inputStream = context.getAssets().open("ad_flow_config.json");

                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    // The asset's bytes are decoded as UTF-8.
                    downloadConfigText = new String(buffer, StandardCharsets.UTF_8);
                }
                text = downloadConfigText;
            }
        } catch (Exception ignored) {
            // 如果获取不到配置文本，就返回空字符串
        }

        return text;
    }

    /**
     * 检查文件是否更新
     * @param configVersion 配置文件版本号
     * @param configUrl 配置文件下载URL
     */
    public void checkUpdate(String configVersion, String configUrl) {
        // A null or empty URL returns before the version check and before the fetching flag is
        // touched.
        if (TextUtils.isEmpty(configUrl)) {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "adflow file url is empty, return");
            return;
        }

        try {
            // 检查配置是否需要更新
            if(TextUtils.equals(configVersion, (String) PrefKeys.adFlowConfigVersionKey.getValue())) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "ad flow config in preference not change, return");
                return;
            }

            if(fetching) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "fetching ad flow config, return");
                return;
            }

            // Set only after both early returns; AdFlowDownloadListener.onFinished clears it when
            // the download ends.
            fetching = true;

            // Wall-clock time is sent as start_time for tracking, while the boot-clock value is
            // handed to the listener for measuring duration.
            final long startClockTime = System.currentTimeMillis();
            final long startBoottime = SystemClock.elapsedRealtime();

            TrackEventData eventData = new TrackEventData(null, "start_download_adflow").addData("start_time", startClockTime).addData("file_url", configUrl);
            TrackManager.getInstance().track(eventData);

            AdFlowDownloadListener listener = new AdFlowDownloadListener(this, startBoottime, configVersion);

            // Reuses a request already registered for this URL, so the callback joins that
            // download instead of starting another.
            DownloadRequest request = (DownloadRequest) DownloadRegistry.instance.requests.get(configUrl);
            if (request == null) {
                request = new DownloadRequest(configUrl);
            }

            // 加入下载队列
            request.enqueue(new AdFlowDownloadCallback(this, listener));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdFlowFileManager] checkConfigUpdate Failed: ",e));
        }
    }

    /**
     * 安装下载的文件
     * @param downloadFile 下载的文件
     * @param listener 广告流程下载监听器
     */
    public static void installDownloadedFile(File downloadFile, AdFlowDownloadListener listener) {
        try {
            // 将临时下载文件复制到最终的预加载文件位置
            FileUtils.copyToDirectory(downloadFile, FileCache.getCacheDir());
            File adFlowFile = getFinalFile();
            // 复制后删除临时文件
            downloadFile.delete();

            // Success is reported with the final file and an empty message, which the listener
            // treats as a completed download.
            if (adFlowFile != null && adFlowFile.exists()) {
                listener.onFinished(adFlowFile, "");
            } else {
                listener.onFinished(null, "download ad flow config failed");
            }
        } catch (Exception e) {
            // Any copy failure is still reported to the listener, which clears the fetching flag
            // and tracks the failure.
            listener.onFinished(null, "download ad flow config failed, e = " + e);
        }
    }

    /**
     * 获取广告流程配置文件
     * @return 广告流程配置文件
     */
    public static File getFinalFile() {
        // Null when the cache directory cannot be resolved; callers check for null before using
        // the file.
        File preLoadFinalFile;
        try {
            File preLoadVallaniaCacheDir = FileCache.getCacheDir();
            preLoadFinalFile = new File(preLoadVallaniaCacheDir, "ad_flow_config.json");
        } catch (Exception e) {
            preLoadFinalFile = null;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdFlowFileManager] getAdFlowFinalFile Failed: ",e));
        }

        return preLoadFinalFile;
    }
}
