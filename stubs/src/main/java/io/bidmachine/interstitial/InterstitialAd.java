/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.FullScreenAd;
import io.bidmachine.utils.BMError;

public class InterstitialAd extends FullScreenAd {
    private InterstitialListener listener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(InterstitialRequest request) {
        loadFrom(request);
    }

    protected void loaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    protected void loadFailed(BMError error) {
        if (listener != null) {
            listener.onAdLoadFailed(this, error);
        }
    }

    protected void shown() {
        if (listener != null) {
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
            listener.onAdClosed(this, true);
        }
    }

    protected void showFailed(BMError error) {
        if (listener != null) {
            listener.onAdShowFailed(this, error);
        }
    }
}
