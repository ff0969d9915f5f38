/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

import android.app.Activity;

import standin.ads.PlainAd;

/** A rewarded ad of one slot: its video runs to its end as the page closes, which earns the reward. */
public class FiveAdVideoReward implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdVideoRewardEventListener eventListener;
    private boolean loaded;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        FiveAdSlot.load(this, loadListener, () -> loaded = true);
    }

    public void showAd() {
        FiveAdVideoRewardEventListener l = eventListener;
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
                l.onReward(this);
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
