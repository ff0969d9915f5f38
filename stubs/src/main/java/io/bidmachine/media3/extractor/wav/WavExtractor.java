/* Stand-in for the media3 extractor API that the BidMachine SDK carries (its video player's, which is not rebuilt). */
package io.bidmachine.media3.extractor.wav;

import io.bidmachine.media3.extractor.Extractor;

/** Reads WAV audio. */
public final class WavExtractor implements Extractor {
    /** The extractors that read WAV: one of this kind. */
    public static Extractor[] AR() {
        return new Extractor[]{new WavExtractor()};
    }
}
