/*
 * Stand-in for AppLovin MAX SDK: MediationAdapterBase (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

/** The base of a network adapter, given the SDK that wraps it. */
public abstract class MediationAdapterBase implements MaxAdapter {
    protected MediationAdapterBase(AppLovinSdk wrappingSdk) {
    }

    public Boolean shouldInitializeOnUiThread() {
        return false;
    }

    protected void log(String message) {
        android.util.Log.d(getClass().getSimpleName(), message);
    }
}
