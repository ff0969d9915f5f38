/*
 * Extractor factory for the media3 extractor API that supplies WAV extractors. It is a single
 * shared instance, since the constructor is private. The no-argument createExtractors returns
 * WavExtractor.AR() directly. The Uri overload and the two configuration methods pass this factory
 * to static helpers on mdhJU and return their results.
 */
package app.media;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.mdhJU;
import io.bidmachine.media3.extractor.text.SubtitleParser;
import io.bidmachine.media3.extractor.wav.WavExtractor;

import java.util.Map;

/** Extractors factory that creates WAV extractors. */
public final class WavExtractorsFactory implements ExtractorsFactory {

  /**
   * The only instance; code obtains the factory through this field, not by construction.
   */
  public static final WavExtractorsFactory instance = new WavExtractorsFactory();

  private WavExtractorsFactory() {}

  @Override
  public final Extractor[] createExtractors() {
    return WavExtractor.AR();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return mdhJU.AR(this, uri, map);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return mdhJU.Dtc(this, enabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    return mdhJU.S(this, factory);
  }
}
