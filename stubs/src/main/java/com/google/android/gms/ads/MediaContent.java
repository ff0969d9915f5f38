/*
 * Stand-in for Google Mobile Ads SDK: MediaContent (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

public final class MediaContent {
    private final float aspectRatio;

    public MediaContent(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The stand-in's native ads carry an image, never a video. */
    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
