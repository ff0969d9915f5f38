/*
 * Finds the video for a VAST inline ad on the SDK executor. It walks the creatives' linear media
 * files, takes the first one whose type starts with "video" and has a non-empty URL, and then goes
 * one of three ways: it returns a cached local file whose name starts with the URL's MD5, it
 * offers the URL for streaming and still downloads in the background, or it downloads through
 * VideoDownloader. Outcomes go to DownloadCallback, and download start, success and failure events
 * go to AdRenderCallback. The fields are assigned inside the background task, so downloadVideo and
 * reportError read what that task stored.
 */
package com.alsatro.sdk.vast;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.model.VastDocument.Ad.InLine;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.MediaFiles;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile;
import com.alsatro.sdk.network.FileDownloadCallback;
import com.alsatro.sdk.network.VideoDownloader;
import com.alsatro.sdk.util.AdStorage;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.Md5Utils;

import java.io.File;
import java.util.List;

public class MaterialLoader {
    /**
     * These three fields stay null until the submitted task runs, because the constructor only
     * submits it.
     */
    public DownloadCallback callback;
    public AdRenderCallback listener;
    public Context context;

    /**
     * Returns as soon as the task is submitted; all scanning and downloading happen on the
     * executor thread.
     */
    public MaterialLoader(Context context, InLine inLine, String logTag, DownloadCallback callback, AdRenderCallback listener) {
        try {
            PlatformSdk.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // Any throwable in the scan, including one from a model getter, ends here and
                    // is sent through reportError.
                    try {
                        AdsLogger.debug(logTag + "开始渲染");
                        // Copied before any other step, because downloadVideo and reportError read
                        // the fields, not these parameters.
                        MaterialLoader.this.context = context;
                        MaterialLoader.this.callback = callback;
                        MaterialLoader.this.listener = listener;
                        Creatives creatives = inLine.getCreatives();
                        if (null != creatives) {
                            List<Creative> creativeList = creatives.getCreativeList();
                            if (null != creativeList && creativeList.size() > 0) {
                                // Creatives are checked in list order; the first media file that
                                // qualifies ends the whole task with a return, so later entries
                                // are never looked at.
                                for (int i = 0; i < creativeList.size(); i++) {
                                    Linear linear = creativeList.get(i).getLinear();
                                    if (null != linear) {
                                        MediaFiles mediaFiles = linear.getMediaFiles();
                                        if (null != mediaFiles) {
                                            List<MediaFile> mediaFileList = mediaFiles.getMediaFileList();
                                            if (null != mediaFileList && mediaFileList.size() > 0) {
                                                for (int j = 0; j < mediaFileList.size(); j++) {
                                                    MediaFile mediaFile = mediaFileList.get(j);
                                                    if (null != mediaFile) {
                                                        String mediaType = mediaFile.getType();
                                                        // Only types beginning with "video", such as
                                                        // "video/mp4", count; any other type is skipped and
                                                        // the loop moves on.
                                                        if (mediaType.startsWith("video")) {
                                                            String videoUrl = mediaFile.getVideoUrl();
                                                            if (!TextUtils.isEmpty(videoUrl)) {
                                                                // This flag is passed to downloadVideo as
                                                                // reportErrors; it stays true unless streaming is
                                                                // accepted below.
                                                                boolean downloadVideo = true;
                                                                try {
                                                                    //先看本地是不是已经存在了
                                                                    String md5 = Md5Utils.md5(videoUrl);
                                                                    if (!TextUtils.isEmpty(md5)) {
                                                                        File videoHomeDir = AdStorage.getVideoDir(context);
                                                                        if (null != videoHomeDir &&
                                                                                videoHomeDir.exists() && videoHomeDir.isDirectory()) {
                                                                            File[] videoFileList = videoHomeDir.listFiles();
                                                                            if (null != videoFileList && videoFileList.length > 0) {
                                                                                for (File tempFile : videoFileList) {
                                                                                    if (null != tempFile && tempFile.exists()) {
                                                                                        String tempName = tempFile.getName();
                                                                                        // Names ending in ".download" are skipped, so a file
                                                                                        // with that suffix is never taken as a cache hit
                                                                                        // even when it starts with the hash.
                                                                                        if (!TextUtils.isEmpty(tempName) && !tempName.endsWith(".download")) {
                                                                                            if (tempName.startsWith(md5)) {
                                                                                                //存在了
                                                                                                AdsLogger.info(logTag + "视频文件存在,不需要重新下载 : " + tempFile.getAbsolutePath());
                                                                                                if (null != callback) {
                                                                                                    callback.onDownloaded(tempFile);
                                                                                                }
                                                                                                // On a cache hit the task stops: no download starts
                                                                                                // and the listener gets no download events.
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    //不是已经下载好的
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                        if (null != callback) {
                                                                            if (ImpressionReporter.isStreamableVideo(videoUrl, logTag)) {
                                                                                AdsLogger.info(logTag + "支持在线播放");
                                                                                callback.onStreamUrl(videoUrl);
                                                                                // The download still runs after onStreamUrl, but
                                                                                // with reportErrors false. A failure then reaches
                                                                                // only the listener, and onDownloadedWithPlay gets
                                                                                // false, which the interface note says means
                                                                                // streaming was already chosen.
                                                                                downloadVideo = false;
                                                                            }
                                                                        }
                                                                    }
                                                                    // This return keeps the fallback call after the
                                                                    // catch from starting a second download.
                                                                    downloadVideo(videoUrl, downloadVideo, logTag);
                                                                    return;
                                                                } catch (Throwable ex) {
                                                                    // If the cache lookup or the stream check throws,
                                                                    // the download below still runs, using the flag's
                                                                    // value at that moment.
                                                                    AdsLogger.error("查找本地激励视频文件时出现异常 : " + ex);
                                                                }
                                                                downloadVideo(videoUrl, downloadVideo, logTag);
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when no creative yields a video media file with a non-empty
                        // URL.
                        reportError("视频链接为空", logTag);
                    } catch (Throwable ex) {
                        reportError(ExceptionText.formatMessage("视频处理异常: ", ex), logTag);
                    }
                }
            });
        } catch (Throwable ex) {
            // The parameter is used, not the field, because the field is set only inside the task,
            // which may never have run if submit threw.
            if (null != callback) {
                callback.onError("视频资源处理异常: " + ex);
            }
        }
    }

    /**
     * The listener always hears the outcome, tagged with a code: -1 for a missing file, -2 for a
     * throw while handling success, -3 for a downloader failure and -4 for a throw while starting.
     * DownloadCallback.onError is called only when reportErrors is true.
     */
    public final void downloadVideo(final String videoUrl, final boolean reportErrors, final String logTag) {
        try {
            if (null != listener) {
                listener.onDownloadStart("video", videoUrl);
            }
            VideoDownloader.download(context, videoUrl, new FileDownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    try {
                        // A null or missing file is treated as a failure even though the
                        // downloader called onDownloaded.
                        if (null != file && file.exists()) {
                            AdsLogger.info(logTag + "视频下载成功 : " + file.getAbsolutePath());
                            if (null != listener) {
                                listener.onDownloadSuccess("video", videoUrl);
                            }
                            if (null != callback) {
                                // reportErrors is passed on as the play flag, so it is false
                                // exactly when streaming was already offered.
                                callback.onDownloadedWithPlay(file, reportErrors);
                            }
                        } else {
                            AdsLogger.error(logTag + "视频文件下载失败");
                            if (null != listener) {
                                listener.onDownloadFail("video", videoUrl, -1, "下载的视频资源为空");
                            }
                            // With reportErrors false, for example after streaming was accepted,
                            // the callback is not told about this failure.
                            if (reportErrors) {
                                reportError("下载的视频资源为空", logTag);
                            }
                        }
                    } catch (Throwable ex) {
                        if (null != listener) {
                            listener.onDownloadFail("video", videoUrl, -2, "视频下载完成后处理异常: " + ex.getMessage());
                        }
                        if (reportErrors) {
                            reportError(ExceptionText.formatMessage("视频下载完成后处理异常: ", ex), logTag);
                        }
                    }
                }

                @Override
                public void onFailed(String errorMessage) {
                    if (null != listener) {
                        // A null errorMessage is appended as the text "null", since
                        // StringBuilder.append does that for a null String.
                        listener.onDownloadFail("video", videoUrl, -3, StringUtils.concat("视频下载失败: ", errorMessage));
                    }
                    if (reportErrors) {
                        reportError(StringUtils.concat("视频下载失败 :", errorMessage), logTag);
                    }
                }
            });
        } catch (Throwable ex) {
            // Catches anything thrown while notifying the listener of the start or while calling
            // VideoDownloader.download.
            if (null != listener) {
                listener.onDownloadFail("video", videoUrl, -4, "视频下载异常: " + ex.getMessage());
            }
            if (reportErrors) {
                reportError("视频下载异常: " + ex, logTag);
            }
        }
    }

    /**
     * Reads the callback field, so a call made before the background task assigns it only logs.
     */
    public final void reportError(String msg, String logTag) {
        if (null != callback) {
            callback.onError(msg);
        } else {
            AdsLogger.error(logTag + "视频下载失败,无法回调,callback为空");
        }
    }

    /**
     * One pass can call onDownloaded for a cache hit. Another pass can call onStreamUrl and then
     * onDownloadedWithPlay with false, or onDownloadedWithPlay with true after a plain download.
     * onError covers every failure that is reported.
     */
    public interface DownloadCallback {
        /**
         * 本地已存在视频文件
         */
        void onDownloaded(File videoFile);

        /**
         * 视频下载完成
         *
         * @param videoFile 下载的视频
         * @param play      为 false 时已走在线播放
         */
        void onDownloadedWithPlay(File videoFile, boolean play);

        /**
         * 视频加载失败
         *
         * @param errorMessage 错误原因
         */
        void onError(String errorMessage);

        /**
         * 支持在线播放
         */
        void onStreamUrl(String videoUrl);
    }
}
