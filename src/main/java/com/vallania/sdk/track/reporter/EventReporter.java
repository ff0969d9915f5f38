package com.vallania.sdk.track.reporter;

/**
 * Reports events with a strategy; without one, events are not reported.
 */
public final class EventReporter {
    public final DefaultReporter strategy;

    public EventReporter(DefaultReporter strategy) {
        this.strategy = strategy;
    }
}
