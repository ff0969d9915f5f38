/* Stand-in for the media3 extractor API that the BidMachine SDK carries (its video player's, which is not rebuilt). */
package io.bidmachine.media3.extractor.text;

/** Parses subtitles. */
public interface SubtitleParser {
    /** Makes subtitle parsers. */
    interface Factory {
    }
}
