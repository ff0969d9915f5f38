/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackTwo, the fmp4 extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackTwo extends MediaTrack {
    public MediaTrackTwo() {
        super("fmp4");
    }
}
