/*
 * Stand-in for the OM SDK (IAB Open Measurement) build com.iab.omid.library.domobcn that the BlueX
 * SDK measures its ads with. It keeps each session's state and the events sent to it; nothing is
 * measured or sent anywhere.
 */
package com.iab.omid.library.domobcn;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static String getVersion() {
        return "1.5.3-domobcn";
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
}
