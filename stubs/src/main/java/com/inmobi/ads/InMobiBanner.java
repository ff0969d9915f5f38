/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner view: load fills it with a plain banner; it reports the impression once it is on screen. */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;
    private boolean filled;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            InMobiAdRequestStatus error = PlainInMobiAd.loadError(placementId);
            if (error != null) {
                listener.onAdFetchFailed(this, error);
                listener.onAdLoadFailed(this, error);
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), PlainInMobiAd.NETWORK, () -> {
                if (listener != null) {
                    listener.onAdClicked(this, PlainInMobiAd.noParams());
                }
            }));
            filled = true;
            listener.onAdFetchSuccessful(this, PlainInMobiAd.meta(placementId));
            listener.onAdLoadSucceeded(this, PlainInMobiAd.meta(placementId));
        });
    }

    public void load(byte[] payload) {
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled && listener != null) {
            listener.onAdDisplayed(this);
            listener.onAdImpression(this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
