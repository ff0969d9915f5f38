/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A network's start, shared by its adapters: it remembers which app ids are up. */
public abstract class TPInitMediation {
    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String message);
    }

    private static final Set<String> inited = new HashSet<>();

    public static boolean isInited(String appId) {
        return appId != null && inited.contains(appId);
    }

    /** Records that the network is up for the app id. */
    public static void setInited(String appId) {
        if (appId != null) {
            inited.add(appId);
        }
    }

    public abstract void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 InitCallback callback);

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public void suportGDPR(Context context, Map<String, Object> localExtras) {
    }
}
