/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaTrack, a media container extractor (the file formats that the player reads).
 */
package com.vallania.sdk.video.guava;

public class MediaTrack {
    public final String format;

    public MediaTrack(String format) {
        this.format = format;
    }
}
