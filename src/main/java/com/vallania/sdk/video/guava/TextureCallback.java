package com.vallania.sdk.video.guava;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.vallania.sdk.video.player.VideoPlayerImpl;

/**
 * Starts the video once its TextureView's surface is there.
 */
public final class TextureCallback implements TextureView.SurfaceTextureListener {
    public final VideoPlayerImpl player;
    public final TextureView textureView;

    public TextureCallback(VideoPlayerImpl player, TextureView textureView) {
        this.player = player;
        this.textureView = textureView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player.player != null) {
            player.player.conditionVariable.block();
            player.player.engine.setVideoTextureView(textureView);
            player.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
