/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;
    private static volatile long lastActivity;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static void updateLastActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public static String getVersion() {
        return "1.4.12-Zmaticoo";
    }
}
