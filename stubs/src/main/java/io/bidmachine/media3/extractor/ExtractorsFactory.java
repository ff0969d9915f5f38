/* Stand-in for the media3 extractor API that the BidMachine SDK carries (its video player's, which is not rebuilt). */
package io.bidmachine.media3.extractor;

import android.net.Uri;

import io.bidmachine.media3.extractor.text.SubtitleParser;

import java.util.Map;

/** Makes the extractors for a media source. */
public interface ExtractorsFactory {
    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map responseHeaders);

    ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled);

    ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory);
}
