/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): Metadata, timed metadata of the media.
 */
package com.vallania.sdk.video.guava;

public final class Metadata {
}
