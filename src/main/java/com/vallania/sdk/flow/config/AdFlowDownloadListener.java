/*
 * Final step of a config download. It clears the manager's fetching flag, then records the
 * outcome. On success it tracks the elapsed time, stores the new version in preferences and
 * reloads `AdFlowConfig` from disk. On failure it tracks the elapsed time with the error message,
 * and the stored version is left unchanged.
 */
package com.vallania.sdk.flow.config;

import android.os.SystemClock;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.download.FileDownloadManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.io.File;

/**
 * 广告流程下载监听器
 */
public final class AdFlowDownloadListener implements FileDownloadManager.FileDownloadListener {

    public final AdFlowFileManager manager;
    /**
     * An elapsedRealtime reading taken when checkUpdate started, so durations are monotonic
     * milliseconds unaffected by wall-clock changes.
     */
    public final long startTime;
    /**
     * Written to preferences only on success, so after a failure the next checkUpdate with the
     * same version downloads again.
     */
    public final String configVersion;

    /**
     * @param manager 广告流程文件管理器
     * @param startTime 下载开始时间
     * @param configVersion 配置版本号
     */
    public AdFlowDownloadListener(AdFlowFileManager manager, long startTime, String configVersion) {
        this.manager = manager;
        this.startTime = startTime;
        this.configVersion = configVersion;
    }

    @Override
    public void onFinished(File file, String errMsg) {
        // Cleared before any step that could throw, so a later checkUpdate is never blocked by
        // this download.
        manager.fetching = false;
        try {
            // Success is judged only by the file existing. installDownloadedFile passes the final
            // cache file with an empty message on success, and null on failure.
            if (file != null && file.exists()) {
                // download success
                TrackEventData eventData = new TrackEventData(null, "adflow_download_end").addData("duration", SystemClock.elapsedRealtime() - startTime);
                TrackManager.getInstance().track(eventData);

                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "fetching ad flow config, success");
                
                // 下载成功后更新 SP 中的版本号
                PreferenceHelper.setValue(PrefKeys.adFlowConfigVersionKey, configVersion);
                // 重新加载配置
                AdFlowConfig.getInstance().updateFlowConfig();
            } else {
                // download failed
                TrackEventData eventData = new TrackEventData(null, "download_adflow_failed").addData("duration", SystemClock.elapsedRealtime() - startTime).addData("error_msg", errMsg);
                TrackManager.getInstance().track(eventData);

                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "fetching ad flow config, failed, error = " + errMsg);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdFlowFileManager] downloadAdFlowFile onFinished callback  Failed: ",e));
        }
    }
}
