package com.vallania.sdk.track;

/**
 * An event sent for the first time, or sent again after a failed report; each kind names the
 * processor that prepares it for reporting.
 */
public enum TrackEventType implements ProcessorProvider {
    TRACK_EVENT_TYPE_APPLICATION {
        @Override
        public TrackEventProcessor getProcessor() {
            return new IdentityProcessor();
        }
    },
    TRACK_EVENT_TYPE_RETRY {
        @Override
        public TrackEventProcessor getProcessor() {
            return new PassThroughProcessor();
        }
    }
}
