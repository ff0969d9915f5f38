/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import standin.ads.PlainAd;

/** A full-screen ad of one ad unit: load answers with a plain ad once the SDK is up; show puts up its page. */
public class LevelPlayInterstitialAd {
    public static class Config {
        private Config() {
        }

        public static class Builder {
            public Builder setBidFloor(double bidFloor) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }

    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlainAd.post(() -> {
            LevelPlayAdError error = LevelPlay.loadError(adUnitId);
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId, "interstitial"));
            } else {
                listener.onAdLoadFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId, "interstitial");
        if (!ready) {
            if (listener != null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NOT_READY, "not ready"), info);
            }
            return;
        }
        ready = false;
        boolean up = PlainAd.showFullScreen(activity, "LevelPlay ad", () -> {
            if (listener != null) {
                listener.onAdClicked(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed(info);
            }
        });
        if (up) {
            LevelPlay.impression(info);
            if (listener != null) {
                listener.onAdDisplayed(info);
            }
        } else if (listener != null) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NOT_READY, "no activity"), info);
        }
    }
}
