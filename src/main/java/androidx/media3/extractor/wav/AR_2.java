/*
 * Provides one shared ExtractorsFactory instance, AR, whose no-argument createExtractors returns
 * the result of WavExtractor.AR(). The other three overrides pass this factory and their own
 * arguments to static methods of mdhJU and return what those give back.
 */
package androidx.media3.extractor.wav;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mdhJU;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class AR_2 implements ExtractorsFactory {
    public static final AR_2 AR = new AR_2();

    private AR_2() {
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return mdhJU.AR(this, uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return WavExtractor.AR();
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return mdhJU.Dtc(this, z);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return mdhJU.S(this, factory);
    }
}
