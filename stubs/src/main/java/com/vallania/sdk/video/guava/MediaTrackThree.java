/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrackThree, the webm extractor.
 */
package com.vallania.sdk.video.guava;

public final class MediaTrackThree extends MediaTrack {
    public MediaTrackThree() {
        super("webm");
    }
}
