/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackOne, the mp4 extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackOne extends MediaTrack {
    public MediaTrackOne() {
        super("mp4");
    }
}
