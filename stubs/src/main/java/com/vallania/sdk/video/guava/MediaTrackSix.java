/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackSix, the wav extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackSix extends MediaTrack {
    public MediaTrackSix() {
        super("wav");
    }
}
