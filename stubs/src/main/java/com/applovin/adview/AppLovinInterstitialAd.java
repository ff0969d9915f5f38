/*
 * Stand-in for AppLovin MAX SDK: AppLovinInterstitialAd (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.adview;

import android.app.Activity;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import standin.ads.PlainAd;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    /** A dialog that shows an ad over the activity in front. */
    public static AppLovinInterstitialAdDialog create() {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdClickListener clickListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                Activity activity = PlainAd.currentActivity();
                boolean shown = PlainAd.showFullScreen(activity, "Interstitial ad", () -> {
                    if (clickListener != null) {
                        clickListener.adClicked(ad);
                    }
                }, () -> {
                    if (displayListener != null) {
                        displayListener.adHidden(ad);
                    }
                });
                if (shown && displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        };
    }
}
