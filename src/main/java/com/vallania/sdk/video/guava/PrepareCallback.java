package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.player.VideoPlayerImpl;

import java.io.File;

/**
 * Prepares the player with the video's file on the main thread, or reports that there is none.
 */
public final class PrepareCallback implements VideoFileCallback {
    public final VideoPlayerImpl player;

    public PrepareCallback(VideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onFileReady(File file) {
        player.runOnUiThread(() -> player.prepareImpl(file));
    }

    @Override
    public void onFileFailed(String error) {
        player.runOnUiThread(new FailRunnable(this, error));
    }
}
