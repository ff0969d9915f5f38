/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DrmConfiguration, a media item's DRM configuration; ad videos carry none.
 */
package com.vallania.sdk.video.exo;

public final class DrmConfiguration {
}
