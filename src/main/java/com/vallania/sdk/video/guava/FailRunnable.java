package com.vallania.sdk.video.guava;

/**
 * There is no playable file: the player's prepare fails without one, which reports the error (1001) to
 * the player's error listener.
 */
public final class FailRunnable implements Runnable {
    public final PrepareCallback callback;
    public final String error;

    public FailRunnable(PrepareCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.player.prepareImpl(null);
    }
}
