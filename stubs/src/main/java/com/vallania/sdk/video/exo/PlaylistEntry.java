/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlaylistEntry, an entry of the player's playlist: its uid and its media.
 */
package com.vallania.sdk.video.exo;

import com.vallania.sdk.video.guava.MediaSourceMetadata;

public final class PlaylistEntry {
    public final Object uid;
    public final MediaSourceMetadata metadata;

    public PlaylistEntry(Object uid, MediaSourceMetadata metadata) {
        this.uid = uid;
        this.metadata = metadata;
    }
}
