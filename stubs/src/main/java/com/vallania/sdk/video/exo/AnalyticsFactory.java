/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): AnalyticsFactory, the analytics collector that a player is built with.
 */
package com.vallania.sdk.video.exo;

public final class AnalyticsFactory {
    public final com.vallania.sdk.video.guava.AnalyticsCollector collector;

    public AnalyticsFactory(com.vallania.sdk.video.guava.AnalyticsCollector collector) {
        this.collector = collector;
    }
}
