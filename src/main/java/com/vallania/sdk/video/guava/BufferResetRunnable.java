package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * The buffering watchdog of the video player: buffering that lasts too long rebuilds the player.
 */
public final class BufferResetRunnable implements Runnable {
    public final VideoPlayerImpl player;

    public BufferResetRunnable(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.resetPlayer();
    }
}
