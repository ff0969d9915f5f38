package com.dravivan.sdk.core;

import android.content.Context;

import com.dravivan.sdk.InitConfiguration;
import com.vallania.sdk.base.common.SDKInitCallback;
import com.vallania.sdk.base.common.SdkInitConfiguration;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.flow.model.ComponentError;

/**
 * The Dravivan SDK's entry: it starts the Vallania ad engine that loads and renders the ads, and
 * holds the privacy settings that go with each request.
 */
public final class DravivanAds {
    private DravivanAds() {
    }

    public static void init(Context context, InitConfiguration configuration, InitCallback callback) {
        SdkInitConfiguration.Builder builder = new SdkInitConfiguration.Builder(configuration.appKey)
                .setLogLevel(configuration.logEnable ? VallaniaLog.LogLevel.DEBUG : VallaniaLog.LogLevel.INFO);
        VallaNiaAds.initializeSdk(context, builder.build(), new SDKInitCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(ComponentError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static String getSDKVersion() {
        return VallaNiaAds.getSDKVersion();
    }

    /** The token that a server-side bid for the placement carries. */
    public static String getBiddingToken(String placementId, long timestamp) {
        return VallaNiaAds.getBiddingToken(placementId, timestamp);
    }

    public static void setGDPRConsent(boolean consent) {
        VallaNiaAds.setGDPRConsent(consent);
    }

    public static void setCoppa(Context context, boolean isChildDirected) {
        PreferenceHelper.setValue(PrefKeys.coppaStatusKey, Boolean.valueOf(isChildDirected));
    }
}
