/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): AudioAttributes, the audio attributes of the player.
 */
package com.vallania.sdk.video.guava;

public final class AudioAttributes {
}
