/*
 * Stand-in for AppLovin MAX SDK: MaxAdapter (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.adapter;

import android.app.Activity;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

/** A network's adapter: MAX initialises it once, then asks it for the formats that it implements. */
public interface MaxAdapter {
    enum InitializationStatus {
        NOT_INITIALIZED,
        DOES_NOT_APPLY,
        INITIALIZING,
        INITIALIZED_UNKNOWN,
        INITIALIZED_FAILURE,
        INITIALIZED_SUCCESS
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();
}
