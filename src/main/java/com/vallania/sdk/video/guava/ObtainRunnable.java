package com.vallania.sdk.video.guava;

import com.vallania.sdk.base.common.download.FileDownloadManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.player.VideoFileUtils;
import com.vallania.sdk.video.player.VideoPlayerImpl;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds the video's file off the main thread: it waits for the download (the cache answers at once
 * for a file that is there) and hands a playable MP4 on, or says why there is none.
 */
public final class ObtainRunnable implements Runnable, FileDownloadManager.FileDownloadListener {
    /** How long the download may take. */
    private static final long TIMEOUT_SECONDS = 30;

    public final VideoPlayerImpl player;
    public final String url;
    public final VideoFileCallback callback;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile File file;
    private volatile String error;

    public ObtainRunnable(VideoPlayerImpl player, String url, VideoFileCallback callback) {
        this.player = player;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFinished(File file, String errMsg) {
        this.file = file;
        this.error = errMsg;
        done.countDown();
    }

    @Override
    public void run() {
        FileDownloadManager.downloadFileAsyncWithWeak(url, this);
        try {
            if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                error = "video download timed out";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            error = "interrupted";
        }
        if (callback == null) {
            return;
        }
        if (file != null && VideoFileUtils.canPlayVideo(url)) {
            callback.onFileReady(file);
        } else {
            String why = file == null ? error : "video is no playable mp4";
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "video file of " + url + " failed: " + why);
            callback.onFileFailed(why);
        }
    }
}
