/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view: load fills it with a plain banner; it reports the display once it is on screen. */
public class LevelPlayBannerAdView extends FrameLayout {
    public static class Config {
        private Config() {
        }

        public static class Builder {
            public Builder setAdSize(LevelPlayAdSize size) {
                return this;
            }

            public Builder setBidFloor(double bidFloor) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }

    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private boolean filled;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    private LevelPlayAdInfo info() {
        return new LevelPlayAdInfo(adUnitId, "banner");
    }

    public void loadAd() {
        PlainAd.post(() -> {
            LevelPlayAdError error = LevelPlay.loadError(adUnitId);
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "LevelPlay", () -> {
                if (listener != null) {
                    listener.onAdClicked(info());
                }
            }));
            filled = true;
            if (listener != null) {
                listener.onAdLoaded(info());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled) {
            LevelPlay.impression(info());
            if (listener != null) {
                listener.onAdDisplayed(info());
            }
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
