/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.publisher;

/** Takes the state of an ad session's views for its measurement script: the stand-in keeps the latest. */
public class AdSessionStatePublisher {
    private String state;
    private long timestamp;

    public void publishState(String state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

    /** A state that differs from the one before. */
    public void publishUpdatedState(String state, long timestamp) {
        publishState(state, timestamp);
    }
}
