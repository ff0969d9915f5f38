/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaMetadata, a media item's metadata.
 */
package com.vallania.sdk.video.exo;

public final class MediaMetadata {
}
