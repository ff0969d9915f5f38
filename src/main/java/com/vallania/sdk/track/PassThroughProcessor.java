/*
 * Event processor whose process step returns its input as is, with no change.
 */
package com.vallania.sdk.track;

public final class PassThroughProcessor extends TrackEventProcessor {
    @Override
    public final TrackEvent process(final TrackEvent data) {
        return data;
    }
}
