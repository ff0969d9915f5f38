/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBFullScreenAd;

public class POBInterstitial extends POBFullScreenAd {
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }

        public void onAdImpression(POBInterstitial ad) {
        }
    }

    private POBInterstitialListener listener;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        super(context, adUnitId);
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    protected void loaded() {
        if (listener != null) {
            listener.onAdReceived(this);
        }
    }

    protected void failed(POBError error) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }

    protected void opened() {
        if (listener != null) {
            listener.onAdOpened(this);
            listener.onAdImpression(this);
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected void closed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    protected void showFailed(POBError error) {
        if (listener != null) {
            listener.onAdFailedToShow(this, error);
        }
    }
}
