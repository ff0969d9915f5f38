/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlaybackParameters, the playback speed and pitch; the stand-in plays at normal speed.
 */
package com.vallania.sdk.video.exo;

public final class PlaybackParameters {
    public final float speed = 1f;
}
