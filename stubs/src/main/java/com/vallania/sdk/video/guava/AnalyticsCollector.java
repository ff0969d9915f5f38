/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): AnalyticsCollector, the collector of playback analytics; it collects nothing here.
 */
package com.vallania.sdk.video.guava;

public final class AnalyticsCollector {
}
