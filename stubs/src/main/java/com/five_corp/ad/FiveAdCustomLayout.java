/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.NetworkAds;

/** A banner view of one slot: load fills it with a plain banner; it counts its impression once it is on screen. */
public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewEventListener;
    private FiveAdCustomLayoutEventListener eventListener;
    private boolean loaded;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setViewEventListener(FiveAdViewEventListener listener) {
        viewEventListener = listener;
    }

    public void setEventListener(FiveAdCustomLayoutEventListener listener) {
        eventListener = listener;
    }

    public void enableSound(boolean enable) {
    }

    public void loadAdAsync() {
        FiveAdSlot.load(this, loadListener, () -> {
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "FIVE", () -> {
                if (viewEventListener != null) {
                    viewEventListener.onFiveAdClick(this);
                }
                if (eventListener != null) {
                    eventListener.onClick(this);
                }
            }));
            loaded = true;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            return;
        }
        if (viewEventListener != null) {
            viewEventListener.onFiveAdImpression(this);
        }
        if (eventListener != null) {
            eventListener.onImpression(this);
        }
    }
}
