package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Starts the video player on the main thread.
 */
public final class StartRunnable implements Runnable {
    public final VideoPlayerImpl player;

    public StartRunnable(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.startImpl();
    }
}
