package com.vallania.sdk.base.common;

import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports the app's crashes as "crash" events, then lets the handler that was there go on.
 */
public final class MetricsInitializer {
    public static final MetricsInitializer INSTANCE = new MetricsInitializer();
    private final AtomicBoolean installed = new AtomicBoolean();

    public void init() {
        if (!installed.compareAndSet(false, true)) {
            return;
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                TrackManager.getInstance().track(new TrackEventData(null, "crash")
                        .addData("thread", thread.getName()).addData("error_msg", String.valueOf(throwable)));
            } catch (Throwable ignored) {
                // the crash goes on to the handler either way
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
