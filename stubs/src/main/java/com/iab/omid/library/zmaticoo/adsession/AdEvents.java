/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.adsession;

import com.iab.omid.library.zmaticoo.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (session.hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (session.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
        session.hasAdEvents = true;
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        if (!session.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (!session.impression) {
            session.impression = true;
            session.record("impression");
        }
    }

    public void loaded() {
        loaded(null);
    }

    public void loaded(VastProperties vastProperties) {
        if (!session.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (session.loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        session.loaded = true;
        session.record(vastProperties == null ? "loaded" : "loaded " + vastProperties);
    }
}
