/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DrmSessionManagerFactory, makes the DRM session manager of a DRM configuration.
 */
package com.vallania.sdk.video.guava;

public final class DrmSessionManagerFactory {
    private DrmSessionManagerFactory() {
    }

    public static DefaultDrmSessionManager create(com.vallania.sdk.video.exo.DrmConfiguration configuration) {
        return new DefaultDrmSessionManager(configuration);
    }
}
