/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.adsession;

import com.iab.omid.library.zmaticoo.publisher.AdSessionStatePublisher;

/** A session that the OM SDK tracks while it runs: its id and where its state goes. */
public interface TrackedAdSession {
    String getAdSessionId();

    AdSessionStatePublisher getStatePublisher();
}
