/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerWrapper, the player as the app holds it; it hands
 * each call to its engine once the engine is ready (conditionVariable).
 */
package com.vallania.sdk.video.exo;

import android.os.ConditionVariable;
import android.view.SurfaceView;

public final class PlayerWrapper implements Player {
    public final ConditionVariable conditionVariable = new ConditionVariable();
    public final ExoPlayerEngine engine;

    public PlayerWrapper(PlayerBuilder builder) {
        engine = new ExoPlayerEngine(builder.context);
        conditionVariable.open();
    }

    private ExoPlayerEngine engine() {
        conditionVariable.block();
        return engine;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        engine().setPlayWhenReady(playWhenReady);
    }

    public void prepare() {
        engine().prepare();
    }

    public int getPlaybackState() {
        return engine().getPlaybackState();
    }

    public boolean getPlayWhenReady() {
        return engine().getPlayWhenReady();
    }

    /** Nothing (an audio focus loss, say) holds playback back here. */
    public int getPlaybackSuppressionReason() {
        return 0;
    }

    public long getDuration() {
        return engine().getDuration();
    }

    public long getCurrentPosition() {
        return engine().getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void seekTo(int windowIndex, long positionMs) {
        engine().seekTo(positionMs);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        engine().setVideoSurfaceView(surfaceView);
    }

    public void removeListener(PlayerEventListener listener) {
        engine().listeners.remove(listener);
    }

    public void release() {
        engine().release();
    }
}
