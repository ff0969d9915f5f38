/*
 * Stand-in for the OM SDK (IAB Open Measurement) build com.iab.omid.library.domobcn that the BlueX
 * SDK measures its ads with. It keeps each session's state and the events sent to it; nothing is
 * measured or sent anywhere.
 */
package com.iab.omid.library.domobcn.adsession;

import com.iab.omid.library.domobcn.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        session.record("impression");
    }

    public void loaded() {
        session.record("loaded");
    }

    public void loaded(VastProperties properties) {
        session.record("loaded" + properties);
    }
}
