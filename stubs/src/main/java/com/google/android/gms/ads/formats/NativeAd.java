/*
 * Stand-in for Google Mobile Ads SDK: the older native ad types (called members only). It loads and shows a plain
 * ad on this machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    /** A native ad's image: its drawable, its scale and where it comes from. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract double getScale();

        public abstract Uri getUri();
    }
}
