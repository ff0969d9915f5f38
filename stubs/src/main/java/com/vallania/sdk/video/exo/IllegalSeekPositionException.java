/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): IllegalSeekPositionException, a seek to a window that the timeline does not hold.
 */
package com.vallania.sdk.video.exo;

public final class IllegalSeekPositionException extends IllegalStateException {
}
