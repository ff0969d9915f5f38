/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base;

import android.app.Activity;
import android.content.Context;

import standin.ads.PlainAd;

/** The app's context and page in front, for the SDK and its network adapters. */
public final class GlobalTradPlus {
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();
    private Context context;

    private GlobalTradPlus() {
    }

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return PlainAd.currentActivity();
    }
}
