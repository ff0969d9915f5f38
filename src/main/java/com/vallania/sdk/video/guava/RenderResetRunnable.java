package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * The first-frame watchdog of the video player: a ready player that shows no frame is rebuilt.
 */
public final class RenderResetRunnable implements Runnable {
    public final VideoPlayerImpl player;

    public RenderResetRunnable(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.resetPlayer();
    }
}
