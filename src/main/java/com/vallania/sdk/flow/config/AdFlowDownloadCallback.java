/*
 * Receives the result of the config file download. A file that `FileUtils` accepts as valid is
 * passed to `AdFlowFileManager.installDownloadedFile`. Otherwise the listener is told of the
 * failure, with the download error included in its message. Exceptions here are only logged.
 */
package com.vallania.sdk.flow.config;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.download.listener.DownloadCompleteListener;
import com.vallania.sdk.base.common.download.model.DownloadError;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.FileUtils;

import java.io.File;

/**
 * 广告流程下载回调
 */
public final class AdFlowDownloadCallback implements DownloadCompleteListener {

    public final AdFlowFileManager manager;
    public final AdFlowDownloadListener listener;

    /**
     * @param manager 广告流程文件管理器
     * @param listener 广告流程下载监听器
     */
    public AdFlowDownloadCallback(AdFlowFileManager manager, AdFlowDownloadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onComplete(File file, DownloadError errorInfo) {
        try {
            boolean isFileValid = FileUtils.isValidFile(file);
            if (isFileValid) {
                // begin to install ad flow config file
                AdFlowFileManager.installDownloadedFile(file, listener);
            } else {
                // Reporting failure through the listener still clears the manager's fetching flag,
                // so a later checkUpdate can try again.
                listener.onFinished(null, "download ad flow config failed, e = " + errorInfo);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdFlowFileManager] downloadAdFlowFile onFinished Failed: ",e));
        }
    }
}
