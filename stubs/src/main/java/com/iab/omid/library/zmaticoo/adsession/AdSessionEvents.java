/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.adsession;

/** The media events' access to their session, as the SDK keeps it inside its own package. */
public final class AdSessionEvents {
    private AdSessionEvents() {
    }

    public static AdSession claimMediaEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (session.configuration.mediaEventsOwner != Owner.NATIVE) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (session.hasMediaEvents) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        if (session.isStarted()) {
            throw new IllegalStateException("MediaEvents must be created before the AdSession starts");
        }
        session.hasMediaEvents = true;
        return session;
    }

    public static void record(AdSession session, String event) {
        if (!session.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        session.record(event);
    }
}
