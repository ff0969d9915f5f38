package com.bumptech.glide.load.Fk;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Passes http and https {@link Uri}s to the wrapped URL loader.
 *
 * @param <Data> The type of data that will be loaded by the wrapped loader.
 */
public class Jqob<Data> implements bIx<Uri, Data> {

    /**
     * Only these two schemes are accepted; the comparison is case-sensitive, so a scheme of "HTTP"
     * or a null scheme is rejected.
     */
    private static final Set<String> UW =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));
    private final bIx<upRnH, Data> KZAvI;

    public Jqob(bIx<upRnH, Data> urlLoader) {
        this.KZAvI = urlLoader;
    }

    @Override
    public bIx.KZAvI<Data> KZAvI(@NonNull Uri model, int width, int height,
                                 @NonNull com.bumptech.glide.load.veYuj options) {
        // The whole Uri string, query and fragment included, becomes the URL model so the wrapped
        // loader sees exactly what was passed in.
        upRnH url = new upRnH(model.toString());
        return KZAvI.KZAvI(url, width, height, options);
    }

    @Override
    public boolean UW(@NonNull Uri uri) {
        // A Uri with no scheme gives null, which the set does not contain, so relative Uris are
        // declined.
        return UW.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class KZAvI implements DH<Uri, InputStream> {

        @Override
        @NonNull
        public bIx<Uri, InputStream> UW(lu multiFactory) {
            // The InputStream loader for the URL model comes from the multi-factory, so whichever
            // loader is registered there does the actual fetch.
            return new Jqob<>(multiFactory.jcJMi(upRnH.class, InputStream.class));
        }
    }
}
