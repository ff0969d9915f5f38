/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): TrackingContext, the message that hands the playback thread a new playlist: its media, its shuffle order, the window and position to start at.
 */
package com.vallania.sdk.video.exo;

import com.vallania.sdk.video.guava.ShuffleOrder;

import java.util.List;

public final class TrackingContext {
    public final List<MediaSourceInfo> mediaSources;
    public final ShuffleOrder shuffleOrder;
    public final int windowIndex;
    public final long positionUs;

    public TrackingContext(List<MediaSourceInfo> mediaSources, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.mediaSources = mediaSources;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
