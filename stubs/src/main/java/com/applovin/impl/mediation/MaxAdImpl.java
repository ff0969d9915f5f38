/*
 * Stand-in for AppLovin MAX SDK: MaxAdImpl (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import java.util.concurrent.atomic.AtomicLong;

/** One ad that the stand-in served: AppLovin's own, as no other network is mediated here. */
public class MaxAdImpl implements MaxAd {
    private static final AtomicLong NEXT_CREATIVE = new AtomicLong(1);

    private final String adUnitId;
    private final String creativeId = "standin-" + NEXT_CREATIVE.getAndIncrement();
    private final MaxNativeAd nativeAd;

    public MaxAdImpl(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** Nothing in the stand-in pays. */
    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getRevenuePrecision() {
        return "undefined";
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
