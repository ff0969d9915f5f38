/*
 * Stand-in for the OM SDK (IAB Open Measurement) build com.iab.omid.library.domobcn that the BlueX
 * SDK measures its ads with. It keeps each session's state and the events sent to it; nothing is
 * measured or sent anywhere.
 */
package com.iab.omid.library.domobcn.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<String> events = new ArrayList<>();
    public final List<View> friendlyObstructions = new ArrayList<>();
    public View adView;
    public boolean started;
    public boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("configuration and context must not be null");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = view;
        }
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (!finished && view != null && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void removeAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            events.add("start");
        }
    }

    public void finish() {
        if (started && !finished) {
            finished = true;
            adView = null;
            events.add("finish");
        }
    }

    public void record(String event) {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (!finished) {
            events.add(event);
        }
    }
}
