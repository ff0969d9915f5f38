/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackFive, the mp3 extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackFive extends MediaTrack {
    public MediaTrackFive() {
        super("mp3");
    }
}
