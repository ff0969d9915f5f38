/*
 * Stand-in for AppLovin MAX SDK: AppLovinAdService (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.sdk;

import android.text.TextUtils;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import standin.ads.PlainAd;

public class AppLovinAdService {
    /** The code of a request that names no zone. */
    public static final int INVALID_ZONE = -7;

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        PlainAd.post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(INVALID_ZONE);
            } else {
                listener.adReceived(new AppLovinAdImpl(zoneId));
            }
        });
    }
}
