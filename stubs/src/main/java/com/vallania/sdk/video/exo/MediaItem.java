/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): MediaItem, a piece of media to play: its URI (and no DRM).
 */
package com.vallania.sdk.video.exo;

import android.net.Uri;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(Uri uri) {
        this.localConfiguration = new LocalConfiguration(uri);
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final DrmConfiguration drmConfiguration = null;

        public LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }
}
