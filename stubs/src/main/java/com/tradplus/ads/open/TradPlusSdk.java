/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open;

import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.GlobalTradPlus;

import standin.ads.PlainAd;

public final class TradPlusSdk {
    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    private static TradPlusInitListener initListener;
    private static boolean initialized;

    private TradPlusSdk() {
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    /** Starts the SDK; it reports back only once it is up, which needs an app id. */
    public static void initSdk(Context context, String appId) {
        PlainAd.track(context);
        GlobalTradPlus.getInstance().setContext(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(appId);
            if (initialized && initListener != null) {
                initListener.onInitSuccess();
            }
        });
    }

    public static boolean getIsInit() {
        return initialized;
    }

    public static void setGDPRDataCollection(Context context, int level) {
    }

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean restricted) {
    }
}
