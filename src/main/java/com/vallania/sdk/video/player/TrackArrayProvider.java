/*
 * Exposes a fixed MediaTrack array as a TrackSource. getTracks hands this provider, the URI and
 * the headers to MediaResolver, while getTrackArray passes the stored array through
 * VideoPlayerImpl.wrapFactories.
 */
package com.vallania.sdk.video.player;

import android.net.Uri;

import com.vallania.sdk.video.guava.MediaTrack;
import com.vallania.sdk.video.guava.TrackSource;

import java.util.Map;

import app.adapter.MediaResolver;

public final class TrackArrayProvider implements TrackSource {

    public final MediaTrack[] tracks;

    public TrackArrayProvider(MediaTrack[] tracks) {
        this.tracks = tracks;
    }

    @Override
    public MediaTrack[] getTracks(Uri uri, Map headers) {
        return MediaResolver.getMediaTracks(this, uri, headers);
    }

    @Override
    public final MediaTrack[] getTrackArray() {
        return VideoPlayerImpl.wrapFactories(tracks);
    }
}
