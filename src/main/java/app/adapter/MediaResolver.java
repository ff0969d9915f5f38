package app.adapter;

import android.net.Uri;

import com.vallania.sdk.video.guava.MediaTrack;
import com.vallania.sdk.video.guava.TrackSource;

import java.util.Map;

/**
 * The extractors of a media URI: the same for every URI and headers, the source's own.
 */
public final class MediaResolver {
    private MediaResolver() {
    }

    public static MediaTrack[] getMediaTracks(TrackSource source, Uri uri, Map headers) {
        return source.getTrackArray();
    }
}
