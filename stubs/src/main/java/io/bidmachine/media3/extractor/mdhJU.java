/* Stand-in for the media3 extractor API that the BidMachine SDK carries (its video player's, which is not rebuilt). */
package io.bidmachine.media3.extractor;

import android.net.Uri;

import io.bidmachine.media3.extractor.text.SubtitleParser;

import java.util.Map;

/** What ExtractorsFactory's methods do by default. */
public final class mdhJU {
    private mdhJU() {
    }

    /** The extractors for a URI: the same as for any source. */
    public static Extractor[] AR(ExtractorsFactory factory, Uri uri, Map responseHeaders) {
        return factory.createExtractors();
    }

    /** A factory that has no text tracks to transcode stays as it is. */
    public static ExtractorsFactory Dtc(ExtractorsFactory factory, boolean enabled) {
        return factory;
    }

    /** A factory that makes no subtitle parsers stays as it is. */
    public static ExtractorsFactory S(ExtractorsFactory factory, SubtitleParser.Factory parserFactory) {
        return factory;
    }
}
