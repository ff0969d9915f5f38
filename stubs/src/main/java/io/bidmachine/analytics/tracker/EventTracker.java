/* Stand-in for the BidMachine SDK's analytics module (io.bidmachine.analytics): the members that the tree's slice of
   that SDK calls. Nothing goes to BidMachine: events are written to the Android log. */
package io.bidmachine.analytics.tracker;

import android.content.Context;
import android.util.Log;

import io.bidmachine.analytics.AnalyticsConfig;
import io.bidmachine.analytics.entity.Event;

/** Takes the module's events once it is set up; until then they are dropped. */
public final class EventTracker {
    private static volatile AnalyticsConfig config;

    private EventTracker() {
    }

    public static void initialize(Context context, AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static void trackEvent(Event event) {
        if (config != null && event != null) {
            Log.d("BidMachineAnalytics", "event " + event);
        }
    }
}
