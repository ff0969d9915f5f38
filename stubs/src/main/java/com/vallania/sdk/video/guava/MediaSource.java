/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaSource, a source of media for the playlist, with what the playlist keeps of it.
 */
package com.vallania.sdk.video.guava;

public class MediaSource {
    public final MediaSourceMetadata metadata;

    public MediaSource(MediaSourceMetadata metadata) {
        this.metadata = metadata;
    }
}
