package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Sets the video player's volume on the main thread.
 */
public final class VolumeRunnable implements Runnable {
    public final VideoPlayerImpl player;
    public final float volume;

    public VolumeRunnable(VideoPlayerImpl player, float volume) {
        this.player = player;
        this.volume = volume;
    }

    @Override
    public void run() {
        player.setVolumeImpl(volume);
    }
}
