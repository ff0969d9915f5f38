/*
 * Stand-in for AppLovin MAX SDK: MaxAdView (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.ads;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.adapter.MaxAdapterError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.PlainAd;

/** A banner: on loadAd it shows one plain block and tells its listener; a tap on the block is a click. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdViewConfiguration configuration;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private MaxAdImpl ad;
    private boolean impressionDue;
    private boolean autoRefresh = true;

    /** The SDK must have been given the app's context first (AppLovinSdk.getInstance). */
    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(requireContext());
        this.adUnitId = adUnitId;
        this.configuration = configuration;
    }

    private static android.content.Context requireContext() {
        if (PlainAd.appContext() == null) {
            throw new IllegalStateException("AppLovin SDK has no context yet: call AppLovinSdk.getInstance(context)");
        }
        return PlainAd.appContext();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        adReviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                PlainAd.tell(() -> listener.onAdLoadFailed(adUnitId, MaxAdapterError.INVALID_CONFIGURATION));
                return;
            }
            removeAllViews();
            MaxAdImpl loaded = new MaxAdImpl(adUnitId, null);
            TextView block = PlainAd.block(getContext(), "Ad", Color.rgb(206, 147, 216));
            block.setOnClickListener(v -> {
                if (listener != null) {
                    PlainAd.tell(() -> listener.onAdClicked(loaded));
                }
            });
            int height = Math.round(50 * getResources().getDisplayMetrics().density);
            addView(block, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ad = loaded;
            PlainAd.tell(() -> listener.onAdLoaded(loaded));
            impressionDue = true;
            if (isAttachedToWindow()) {
                impression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (!impressionDue || ad == null) {
            return;
        }
        impressionDue = false;
        if (adReviewListener != null) {
            PlainAd.tell(() -> adReviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad));
        }
        if (revenueListener != null) {
            PlainAd.tell(() -> revenueListener.onAdRevenuePaid(ad));
        }
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        adReviewListener = null;
        ad = null;
        removeAllViews();
    }
}
