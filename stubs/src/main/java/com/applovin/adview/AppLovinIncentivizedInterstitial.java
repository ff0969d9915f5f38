/*
 * Stand-in for AppLovin MAX SDK: AppLovinIncentivizedInterstitial (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.Collections;
import standin.ads.PlainAd;

public final class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    /** Shows the preloaded ad; closing it counts as watching the video to its end, which earns the reward. */
    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = preloaded;
        if (ad == null) {
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : PlainAd.currentActivity();
        boolean shown = PlainAd.showFullScreen(activity, "Rewarded ad", () -> {
            if (clickListener != null) {
                clickListener.adClicked(ad);
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.videoPlaybackEnded(ad, 100, true);
            }
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, Collections.emptyMap());
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
        if (!shown) {
            return;
        }
        preloaded = null;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
        if (videoListener != null) {
            videoListener.videoPlaybackBegan(ad);
        }
    }
}
