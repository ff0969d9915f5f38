/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DefaultDrmSessionManager, a DRM session manager for a DRM configuration.
 */
package com.vallania.sdk.video.guava;

public final class DefaultDrmSessionManager extends DrmSessionManager {
    public final com.vallania.sdk.video.exo.DrmConfiguration configuration;

    public DefaultDrmSessionManager(com.vallania.sdk.video.exo.DrmConfiguration configuration) {
        this.configuration = configuration;
    }
}
