/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): LoadErrorPolicy, the retry policy of a media source's loads.
 */
package com.vallania.sdk.video.guava;

public final class LoadErrorPolicy {
}
