/*
 * Tracks a video player's playback state and moves it only along the transitions each event method
 * allows. Each event tries one or more (from, to) pairs through updateState. That method swaps the
 * state with compareAndSet, keeps the previous state in backState, logs the change and notifies
 * the listener with the new state. Failure, release and reset are accepted from any state.
 * backState() restores the previous state without logging or notifying.
 */
package com.vallania.sdk.video.player;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.player.IVideoPlayer;
import com.vallania.sdk.base.common.video.player.PlayState;

import java.util.concurrent.atomic.AtomicReference;

public class PlayStateMachine {
    private final AtomicReference<PlayState> currentState;
    private final AtomicReference<PlayState> backState;
    private IVideoPlayer player;
    private IVideoPlayer.OnPlayerStateChangeListener onStateChangeListener;

    public PlayStateMachine(IVideoPlayer player) {
        this.player = player;
        currentState = new AtomicReference<>(PlayState.IDLE);
        backState = new AtomicReference<>(PlayState.IDLE);
    }

    /**
     * A null targetState means any current state is accepted. compareAndSet makes this attempt a
     * no-op if another thread changed the state after it was read.
     */
    private void updateState(PlayState targetState, PlayState newState, String logPrefix) {
        PlayState oldState = currentState.get();
        if (targetState == null || oldState == targetState) {
            // 仅当当前状态为 targetState（或 targetState 为 null）时切换
            boolean success = currentState.compareAndSet(oldState, newState);
            if (success) {
                // Holds the state from before the latest successful transition.
                backState.set(oldState);
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM,
                        " updateState " + logPrefix + "  oldState = " + oldState + "   newState = " + newState);
                // The listener is read once into a local variable, so a concurrent change to it
                // cannot happen between the null check and the call.
                IVideoPlayer.OnPlayerStateChangeListener listener = this.onStateChangeListener;
                if (listener != null) {
                    listener.onStateChanged(player, newState);
                }
            }
        }
    }

    public PlayState getState() {
        return currentState.get();
    }

    /**
     * backState is left unchanged, so calling this twice in a row gives the same state.
     */
    public void backState(){
        currentState.set(backState.get());
    }

    public PlayState getBackState() {
        return  backState.get();
    }

    public void onPrepare() {
        updateState(PlayState.IDLE, PlayState.PREPARE, "prepare...");
    }

    public void onStarted() {
        // At most one of these calls succeeds, because none of them starts from STARTED. For
        // example, from BUFFERING the first call moves to STARTED, and the next two see STARTED
        // and do nothing.
        updateState(PlayState.BUFFERING, PlayState.STARTED, "started...");
        updateState(PlayState.PREPARE, PlayState.STARTED, "started...");
        updateState(PlayState.PAUSED, PlayState.STARTED, "started...");
    }

    public void onBuffering() {
        // From PAUSED, only the third call matches and moves the state to BUFFERING.
        updateState(PlayState.PREPARE, PlayState.BUFFERING, "buffering...");
        updateState(PlayState.STARTED, PlayState.BUFFERING, "buffering...");
        updateState(PlayState.PAUSED, PlayState.BUFFERING, "buffering...");
    }

    public void onPaused() {
        updateState(PlayState.BUFFERING, PlayState.PAUSED, "paused...");
        updateState(PlayState.STARTED, PlayState.PAUSED, "paused...");
    }

    public void onCompleted() {
        updateState(PlayState.STARTED, PlayState.COMPLETED, "completed...");
        updateState(PlayState.BUFFERING, PlayState.COMPLETED, "completed...");
    }

    public void onFailed() {
        // Succeeds even when the state is already FAILED. That notifies the listener again and
        // sets backState to FAILED.
        updateState(null, PlayState.FAILED, "failed...");
    }

    public void onRelease() {
        updateState(null, PlayState.RELEASE, "completed...");
    }

    public void reset() {
        updateState(null, PlayState.IDLE, "reset！");
    }

    public void setOnStateChangeListener(IVideoPlayer.OnPlayerStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

}
