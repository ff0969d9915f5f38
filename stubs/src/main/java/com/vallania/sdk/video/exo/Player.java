/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): Player, the player's interface, as the listeners' onEvents hears it.
 */
package com.vallania.sdk.video.exo;

public interface Player {
}
