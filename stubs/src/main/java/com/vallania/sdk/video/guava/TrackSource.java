/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): TrackSource, the factory of a media source's extractors.
 */
package com.vallania.sdk.video.guava;

import android.net.Uri;

import java.util.Map;

public interface TrackSource {
    MediaTrack[] getTrackArray();

    MediaTrack[] getTracks(Uri uri, Map headers);
}
