/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerEvents, the set of events that onEvents reports.
 */
package com.vallania.sdk.video.exo;

public final class PlayerEvents {
}
