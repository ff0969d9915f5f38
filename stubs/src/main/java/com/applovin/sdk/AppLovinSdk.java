/*
 * Stand-in for AppLovin MAX SDK: AppLovinSdk (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.sdk;

import android.content.Context;
import standin.ads.PlainAd;

public final class AppLovinSdk {
    public static final String VERSION = "13.0.0";
    public static final int VERSION_CODE = 13000000;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private volatile boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        PlainAd.track(context);
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Initialises on the main thread, after what runs there now, and then tells the listener. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        PlainAd.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration() {
                });
            }
        });
    }

    /** The stand-in has no mediation debugger to show: it notes the call in the log. */
    public void showMediationDebugger() {
        android.util.Log.i("AppLovinSdk", "mediation debugger: the stand-in serves AppLovin's own plain ads only");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
