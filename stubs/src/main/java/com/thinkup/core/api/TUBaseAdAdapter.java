/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.core.api;

import android.content.Context;

import java.util.Map;

/** A network adapter that the SDK loads by name: it loads one network's ad, or bids for it. */
public abstract class TUBaseAdAdapter {
    /** Set by the SDK before it asks the adapter to load. */
    protected TUCustomLoadListener mLoadListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public boolean isAdReady() {
        return false;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       TUBiddingListener listener) {
        return false;
    }
}
