package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Prepares a rebuilt video player again with its video and view.
 */
public final class RestartRunnable implements Runnable {
    public final VideoPlayerImpl player;

    public RestartRunnable(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.prepare(player.mVideoUrl, player.view);
    }
}
