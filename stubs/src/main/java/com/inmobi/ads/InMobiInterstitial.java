/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A full-screen ad (interstitial or rewarded): load answers with a plain ad, show puts up its page. */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        PlainAd.post(() -> {
            InMobiAdRequestStatus error = PlainInMobiAd.loadError(placementId);
            if (error != null) {
                listener.onAdFetchFailed(this, error);
                listener.onAdLoadFailed(this, error);
                return;
            }
            ready = true;
            listener.onAdFetchSuccessful(this, PlainInMobiAd.meta(placementId));
            listener.onAdLoadSucceeded(this, PlainInMobiAd.meta(placementId));
        });
    }

    /** Loads the ad that a server-side auction won. */
    public void load(byte[] payload) {
        load();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        PlainAd.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            listener.onAdWillDisplay(this);
            boolean shown = PlainAd.showFullScreen(NetworkAds.activityOf(context), PlainInMobiAd.NETWORK, () -> {
                listener.onAdClicked(InMobiInterstitial.this, PlainInMobiAd.noParams());
            }, () -> {
                listener.onRewardsUnlocked(InMobiInterstitial.this, PlainInMobiAd.noParams());
                listener.onAdDismissed(InMobiInterstitial.this);
            });
            if (shown) {
                listener.onAdDisplayed(InMobiInterstitial.this, PlainInMobiAd.meta(placementId));
                listener.onAdImpression(InMobiInterstitial.this);
            } else {
                listener.onAdDisplayFailed(this);
            }
        });
    }
}
