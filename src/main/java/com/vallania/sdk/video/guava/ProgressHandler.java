package com.vallania.sdk.video.guava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Ticks the video player's progress every 100 ms while it plays.
 */
public final class ProgressHandler extends Handler {
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int INTERVAL_MS = 100;

    public final VideoPlayerImpl player;

    public ProgressHandler(VideoPlayerImpl player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, INTERVAL_MS);
            player.updatePlayingProgress();
        }
    }
}
