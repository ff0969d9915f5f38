/*
 * Stand-in for Google Mobile Ads SDK: UnifiedNativeAdMapper (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.mediation;

import android.view.View;
import com.google.android.gms.ads.formats.NativeAd;
import java.util.List;
import java.util.Map;

/** An adapter's native ad, as the SDK renders it: the views that it tracks for impressions and clicks. */
public abstract class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private Double starRating;
    private String store;
    private String advertiser;
    private String price;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images;
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public final void setImages(List<NativeAd.Image> images) {
        this.images = images;
    }

    public final void setOverrideImpressionRecording(boolean override) {
        overrideImpressionRecording = override;
    }

    public final void setOverrideClickHandling(boolean override) {
        overrideClickHandling = override;
    }

    public void trackViews(View containerView, Map<String, View> clickableViews, Map<String, View> nonClickableViews) {
    }

    public void untrackView(View view) {
    }
}
