/*
 * Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the
 * members that the SDK calls. It keeps each ad session's state and the events that the ad reports, and
 * checks their order as the measurement SDK does; it measures nothing and sends nothing.
 */
package com.iab.omid.library.zmaticoo.adsession;

import android.view.View;

import com.iab.omid.library.zmaticoo.Omid;
import com.iab.omid.library.zmaticoo.internal.SessionRegistry;
import com.iab.omid.library.zmaticoo.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class AdSession implements TrackedAdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher statePublisher = new AdSessionStatePublisher();
    private WeakReference<View> adView = new WeakReference<>(null);
    private final List<View> friendlyObstructions = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private boolean started;
    private boolean finished;
    boolean hasAdEvents;
    boolean hasMediaEvents;
    boolean loaded;
    boolean impression;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    public View getAdView() {
        return adView.get();
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        if (!finished && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) {
            friendlyObstructions.clear();
        }
    }

    public List<View> getFriendlyObstructions() {
        return Collections.unmodifiableList(friendlyObstructions);
    }

    public void start() {
        if (!finished) {
            started = true;
            SessionRegistry.getInstance().add(this);
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            SessionRegistry.getInstance().remove(this);
            adView.clear();
            friendlyObstructions.clear();
        }
    }

    @Override
    public String getAdSessionId() {
        return adSessionId;
    }

    @Override
    public AdSessionStatePublisher getStatePublisher() {
        return statePublisher;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The events that this session reported, in order. */
    public List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }

    void record(String event) {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        events.add(event);
    }
}
