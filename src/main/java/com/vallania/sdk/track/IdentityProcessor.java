/*
 * Processor that hands back each event unchanged, as the same object.
 */
package com.vallania.sdk.track;

/**
 * 恒等处理
 */

public final class IdentityProcessor extends TrackEventProcessor {

    @Override
    public final TrackEvent process(final TrackEvent data) {
        return data;
    }
}
