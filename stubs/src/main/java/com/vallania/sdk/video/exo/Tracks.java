/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): Tracks, the tracks of the media.
 */
package com.vallania.sdk.video.exo;

public final class Tracks {
}
