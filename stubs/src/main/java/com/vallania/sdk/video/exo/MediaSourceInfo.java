/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaSourceInfo, a media source as the playlist holds it, under a uid of its own.
 */
package com.vallania.sdk.video.exo;

import com.vallania.sdk.video.guava.MediaSource;

public final class MediaSourceInfo {
    public final Object uid = new Object();
    public final MediaSource mediaSource;
    public final boolean useLazyPreparation;

    public MediaSourceInfo(MediaSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = mediaSource;
        this.useLazyPreparation = useLazyPreparation;
    }
}
