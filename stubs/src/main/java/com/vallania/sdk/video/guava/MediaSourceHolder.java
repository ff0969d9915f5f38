/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaSourceHolder, the media source of one media item, with what reads it.
 */
package com.vallania.sdk.video.guava;

import com.vallania.sdk.video.exo.MediaItem;

public final class MediaSourceHolder extends MediaSource {
    public final MediaItem mediaItem;
    public final DataSourceFactory dataSourceFactory;
    public final MediaSourceFactoryProvider rendererCapabilities;
    public final DrmSessionManager drmSessionManager;
    public final LoadErrorPolicy loadErrorPolicy;

    public MediaSourceHolder(MediaItem mediaItem, DataSourceFactory dataSourceFactory, MediaSourceFactoryProvider rendererCapabilities,
                             DrmSessionManager drmSessionManager, LoadErrorPolicy loadErrorPolicy) {
        super(new MediaSourceMetadata(mediaItem));
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.rendererCapabilities = rendererCapabilities;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorPolicy = loadErrorPolicy;
    }
}
