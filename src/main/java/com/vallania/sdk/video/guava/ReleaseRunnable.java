package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Releases the video player on the main thread.
 */
public final class ReleaseRunnable implements Runnable {
    public final VideoPlayerImpl player;

    public ReleaseRunnable(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.releaseImpl();
    }
}
