/*
 * Stand-in for AppLovin MAX SDK: AppLovinAdImpl (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.impl.sdk.ad;

import com.applovin.sdk.AppLovinAd;
import java.util.concurrent.atomic.AtomicLong;

public class AppLovinAdImpl implements AppLovinAd {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final String zoneId;
    private final long adIdNumber = NEXT_ID.getAndIncrement();

    public AppLovinAdImpl(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    @Override
    public long getAdIdNumber() {
        return adIdNumber;
    }

    public String getMediationServeId() {
        return "serve-" + adIdNumber;
    }
}
