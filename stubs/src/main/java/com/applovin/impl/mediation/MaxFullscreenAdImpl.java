/*
 * Stand-in for AppLovin MAX SDK: MaxFullscreenAdImpl (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.impl.mediation;

import android.app.Activity;
import android.text.TextUtils;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.adapter.MaxAdapterError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.PlainAd;

/** What the stand-in's interstitial, rewarded and app-open ads share: load one ad, show it once, then load anew. */
public abstract class MaxFullscreenAdImpl {
    private final String adUnitId;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private MaxAdImpl loaded;
    private boolean showing;

    protected MaxFullscreenAdImpl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    protected void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    protected MaxAdListener getAdListener() {
        return listener;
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

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                PlainAd.tell(() -> listener.onAdLoadFailed(adUnitId, MaxAdapterError.INVALID_CONFIGURATION));
                return;
            }
            loaded = new MaxAdImpl(adUnitId, null);
            PlainAd.tell(() -> listener.onAdLoaded(loaded));
        });
    }

    public boolean isReady() {
        return loaded != null && !showing;
    }

    /** Called as the person closes the ad, before the listener hears that it is hidden. */
    protected void onClosing(MaxAdImpl ad) {
    }

    protected void show(Activity activity, String word) {
        MaxAdImpl ad = loaded;
        if (!isReady()) {
            if (listener != null) {
                PlainAd.tell(() -> listener.onAdDisplayFailed(ad != null ? ad : new MaxAdImpl(adUnitId, null), MaxAdapterError.AD_NOT_READY));
            }
            return;
        }
        boolean shown = PlainAd.showFullScreen(activity, word, () -> {
            if (listener != null) {
                PlainAd.tell(() -> listener.onAdClicked(ad));
            }
        }, () -> {
            showing = false;
            onClosing(ad);
            if (listener != null) {
                PlainAd.tell(() -> listener.onAdHidden(ad));
            }
        });
        if (!shown) {
            if (listener != null) {
                PlainAd.tell(() -> listener.onAdDisplayFailed(ad, MaxAdapterError.AD_DISPLAY_FAILED));
            }
            return;
        }
        showing = true;
        loaded = null;
        if (listener != null) {
            PlainAd.tell(() -> listener.onAdDisplayed(ad));
        }
        if (adReviewListener != null) {
            PlainAd.tell(() -> adReviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad));
        }
        if (revenueListener != null) {
            PlainAd.tell(() -> revenueListener.onAdRevenuePaid(ad));
        }
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        adReviewListener = null;
        loaded = null;
    }
}
