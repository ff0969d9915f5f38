/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaItemBuilder, builds a media item.
 */
package com.vallania.sdk.video.exo;

import android.net.Uri;

public final class MediaItemBuilder {
    public Uri uri;

    public MediaItem build() {
        return new MediaItem(uri);
    }
}
