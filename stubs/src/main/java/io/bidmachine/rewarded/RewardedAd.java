/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullScreenAd;
import io.bidmachine.utils.BMError;

/** A rewarded ad: its video runs to its end as the page closes, which earns the reward. */
public class RewardedAd extends FullScreenAd {
    private RewardedListener listener;

    public RewardedAd(Context context) {
        super(context);
    }

    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }

    public void load(RewardedRequest request) {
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
            listener.onAdRewarded(this);
            listener.onAdClosed(this, true);
        }
    }

    protected void showFailed(BMError error) {
        if (listener != null) {
            listener.onAdShowFailed(this, error);
        }
    }
}
