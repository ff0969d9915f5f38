/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): Commands, the commands that the player takes.
 */
package com.vallania.sdk.video.exo;

public final class Commands {
}
