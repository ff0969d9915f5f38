/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A full-screen ad: play puts up the plain ad's page. */
public abstract class FullscreenAd extends BaseAd {
    FullscreenAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public void play(Context context) {
        PlainAd.post(() -> {
            if (adListener == null) {
                return;
            }
            if (!loaded) {
                adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "not loaded"));
                return;
            }
            loaded = false;
            boolean shown = PlainAd.showFullScreen(NetworkAds.activityOf(context != null ? context : this.context), NETWORK, () -> {
                adListener.onAdClicked(FullscreenAd.this);
            }, () -> {
                if (adListener instanceof RewardedAdListener) {
                    ((RewardedAdListener) adListener).onAdRewarded(FullscreenAd.this);
                }
                adListener.onAdEnd(FullscreenAd.this);
            });
            if (shown) {
                adListener.onAdStart(FullscreenAd.this);
                adListener.onAdImpression(FullscreenAd.this);
            } else {
                adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "no activity"));
            }
        });
    }
}
