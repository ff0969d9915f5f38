/*
 * Stand-in for Google Mobile Ads SDK: MobileAds (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;
import standin.ads.PlainAd;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean adapterInitializationDisabled;

    private MobileAds() {
    }

    /** Initialises the SDK; with mediation adapter initialisation left on, the in-app SDK reports itself ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }

            @Override
            public String getDescription() {
                return adapterInitializationDisabled ? "Adapter initialization disabled" : "Ready";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        Map<String, AdapterStatus> map = Collections.singletonMap(MobileAds.class.getName(), ready);
        PlainAd.post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(() -> map);
            }
        });
    }

    public static void disableMediationAdapterInitialization(Context context) {
        adapterInitializationDisabled = true;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The stand-in has no inspector to show: it closes at once, with no error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        PlainAd.post(() -> listener.onAdInspectorClosed(null));
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(23, 0, 0);
    }
}
