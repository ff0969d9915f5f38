/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaSourceFactoryProvider, gives the renderer capabilities of a renderer context.
 */
package com.vallania.sdk.video.guava;

public interface MediaSourceFactoryProvider {
    DefaultRendererCapabilities create(Object rendererContext);
}
