/*
 * Stand-in for Google Mobile Ads SDK: UnifiedNativeAdMapper (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation;

import android.view.View;
import java.util.Map;

/** An adapter's native ad, as the SDK renders it: the views that it tracks for impressions and clicks. */
public abstract class UnifiedNativeAdMapper {
    public void trackViews(View containerView, Map<String, View> clickableViews, Map<String, View> nonClickableViews) {
    }

    public void untrackView(View view) {
    }
}
