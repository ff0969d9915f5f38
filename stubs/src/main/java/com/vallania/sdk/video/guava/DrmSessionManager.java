/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DrmSessionManager, the DRM session manager; DRM_UNSUPPORTED plays clear media only.
 */
package com.vallania.sdk.video.guava;

public class DrmSessionManager {
    public static final DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager();
}
