/*
 * Stand-in for AppLovin MAX SDK: MaxNativeAdLoader (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.nativeAds;

import android.text.TextUtils;
import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.adapter.MaxAdapterError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.PlainAd;

/** Loads native ads for manual rendering: the listener gets the ad, then the app renders it into its view. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        adReviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                PlainAd.tell(() -> listener.onNativeAdLoadFailed(adUnitId, MaxAdapterError.INVALID_CONFIGURATION));
                return;
            }
            PlainAd.tell(() -> listener.onNativeAdLoaded(null, new MaxAdImpl(adUnitId, new MaxNativeAd())));
        });
    }

    /** Fills the view with the ad; this is its impression. False when the ad is no native ad of this loader. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || ad == null || ad.getNativeAd() == null) {
            return false;
        }
        view.render(ad.getNativeAd(), v -> {
            if (listener != null) {
                PlainAd.tell(() -> listener.onNativeAdClicked(ad));
            }
        });
        if (adReviewListener != null) {
            PlainAd.tell(() -> adReviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad));
        }
        if (revenueListener != null) {
            PlainAd.tell(() -> revenueListener.onAdRevenuePaid(ad));
        }
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        adReviewListener = null;
    }
}
