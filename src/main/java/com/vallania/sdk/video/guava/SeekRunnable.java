package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Seeks the video player on the main thread.
 */
public final class SeekRunnable implements Runnable {
    public final VideoPlayerImpl player;
    public final long position;

    public SeekRunnable(VideoPlayerImpl player, long position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public void run() {
        player.seekToImpl(position);
    }
}
