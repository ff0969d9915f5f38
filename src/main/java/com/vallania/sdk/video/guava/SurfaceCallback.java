package com.vallania.sdk.video.guava;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Starts the video once its SurfaceView's surface is there.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final VideoPlayerImpl player;
    public final SurfaceView surfaceView;

    public SurfaceCallback(VideoPlayerImpl player, SurfaceView surfaceView) {
        this.player = player;
        this.surfaceView = surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.removeCallback(this);
        if (player.player != null) {
            player.player.setVideoSurfaceView(surfaceView);
            player.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
