/*
 * Stand-in for Google Mobile Ads SDK: AdapterResponseInfo (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdapterResponseInfo {
    /** The adapter class name of an ad that AdMob itself served. */
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String adapterClassName;
    private final Bundle credentials;
    private final long latencyMillis;
    private final AdError adError;

    public AdapterResponseInfo(String adapterClassName, Bundle credentials, long latencyMillis, AdError adError) {
        this.adapterClassName = adapterClassName;
        this.credentials = credentials;
        this.latencyMillis = latencyMillis;
        this.adError = adError;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public Bundle getCredentials() {
        return credentials;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public AdError getAdError() {
        return adError;
    }
}
