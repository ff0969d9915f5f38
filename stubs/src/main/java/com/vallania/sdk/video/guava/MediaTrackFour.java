/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackFour, the ts extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackFour extends MediaTrack {
    public MediaTrackFour() {
        super("ts");
    }
}
