/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

import android.app.Activity;

import standin.ads.PlainAd;

/** A full-screen ad of one slot: show puts up the plain ad's page. */
public class FiveAdInterstitial implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdInterstitialEventListener eventListener;
    private boolean loaded;

    public FiveAdInterstitial(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdInterstitialEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        FiveAdSlot.load(this, loadListener, () -> loaded = true);
    }

    public void showAd() {
        FiveAdInterstitialEventListener l = eventListener;
        if (!loaded) {
            if (l != null) {
                l.onViewError(this, FiveAdErrorCode.NO_CACHED_AD);
            }
            return;
        }
        loaded = false;
        boolean up = PlainAd.showFullScreen(activity, "FIVE ad", () -> {
            if (l != null) {
                l.onClick(this);
            }
        }, () -> {
            if (l != null) {
                l.onViewThrough(this);
                l.onFullScreenClose(this);
            }
        });
        if (l == null) {
            return;
        }
        if (up) {
            l.onFullScreenOpen(this);
            l.onImpression(this);
            l.onPlay(this);
        } else {
            l.onViewError(this, FiveAdErrorCode.INVALID_STATE);
        }
    }
}
