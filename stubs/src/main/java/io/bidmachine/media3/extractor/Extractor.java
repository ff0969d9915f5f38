/* Stand-in for the media3 extractor API that the BidMachine SDK carries (its video player's, which is not rebuilt). */
package io.bidmachine.media3.extractor;

/** Reads one media container format. */
public interface Extractor {
}
