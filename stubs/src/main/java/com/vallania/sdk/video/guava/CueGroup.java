/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): CueGroup, subtitle cues; ad videos have none.
 */
package com.vallania.sdk.video.guava;

public final class CueGroup {
}
