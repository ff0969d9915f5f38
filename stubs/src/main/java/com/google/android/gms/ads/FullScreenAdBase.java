/*
 * Stand-in for Google Mobile Ads SDK: FullScreenAdBase (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import standin.ads.PlainAd;

/** What the stand-in's interstitial, rewarded and app-open ads share: loading by ad unit id and showing once. */
public abstract class FullScreenAdBase {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(new AdapterResponseInfo(AdapterResponseInfo.ADMOB_ADAPTER, new Bundle(), 0, null));
    }

    /** Answers the load on the main thread: an ad, or an error for a request without an ad unit id. */
    protected static <T> void answer(String adUnitId, AdLoadCallback<T> callback, T ad) {
        PlainAd.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID", DOMAIN, null));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Called as the person closes the ad, before the callback hears of it. */
    protected void onClosing() {
    }

    protected void showAd(Activity activity, String word) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown.", DOMAIN));
            }
            return;
        }
        boolean showing = PlainAd.showFullScreen(activity, word, () -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
        }, () -> {
            onClosing();
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        if (!showing) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "No activity to show the ad in.", DOMAIN));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_UNKNOWN, "USD", 0));
        }
    }
}
