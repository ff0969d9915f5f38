/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaSourceMetadata, what a playlist entry knows of its media source: the media item.
 */
package com.vallania.sdk.video.guava;

public final class MediaSourceMetadata {
    public final com.vallania.sdk.video.exo.MediaItem mediaItem;

    public MediaSourceMetadata(com.vallania.sdk.video.exo.MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
