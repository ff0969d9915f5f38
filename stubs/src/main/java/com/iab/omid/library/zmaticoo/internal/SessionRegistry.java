/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.internal;

import com.iab.omid.library.zmaticoo.adsession.TrackedAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The ad sessions that have started and not yet finished. */
public final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    private final List<TrackedAdSession> sessions = new ArrayList<>();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(TrackedAdSession session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    public synchronized void remove(TrackedAdSession session) {
        sessions.remove(session);
    }

    public synchronized Collection<TrackedAdSession> getAdSessions() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }
}
