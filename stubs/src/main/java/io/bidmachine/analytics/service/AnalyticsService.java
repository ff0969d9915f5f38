/* Stand-in for the BidMachine SDK's analytics module (io.bidmachine.analytics): the members that the tree's slice of
   that SDK calls. Nothing goes to BidMachine: events are written to the Android log. */
package io.bidmachine.analytics.service;

import android.content.Context;

import io.bidmachine.analytics.AnalyticsConfig;

/** The module's service: set up once with the app's context and config. */
public final class AnalyticsService {
    private static volatile AnalyticsConfig config;

    private AnalyticsService() {
    }

    public static void initialize(Context context, AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }
}
