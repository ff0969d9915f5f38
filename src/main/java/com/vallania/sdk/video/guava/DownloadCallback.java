package com.vallania.sdk.video.guava;

import com.vallania.sdk.base.common.download.FileDownloadManager;
import com.vallania.sdk.base.common.video.player.IVideoPlayer;
import com.vallania.sdk.video.player.VideoPlayerImpl;

import java.io.File;

/**
 * Hears the video's download: the player's buffering listener hears 100 when the file is there, 0
 * when the download failed.
 */
public final class DownloadCallback implements FileDownloadManager.FileDownloadListener {
    public final VideoPlayerImpl player;
    public final IVideoPlayer.OnBufferingListener listener;

    public DownloadCallback(VideoPlayerImpl player, IVideoPlayer.OnBufferingListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onFinished(File file, String errMsg) {
        if (listener != null) {
            listener.onBufferingUpdated(player, file != null ? 100 : 0);
        }
    }
}
