/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DefaultRendererCapabilities, what the renderers can read: the extractors that it is given.
 */
package com.vallania.sdk.video.guava;

import java.util.function.Supplier;

public final class DefaultRendererCapabilities {
    public final Supplier<MediaTrack[]> extractors;

    public DefaultRendererCapabilities(Supplier<MediaTrack[]> extractors) {
        this.extractors = extractors;
    }
}
