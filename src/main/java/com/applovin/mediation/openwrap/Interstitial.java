/*
 * Adapts OpenWrap interstitial events to the MAX interstitial listener and reports each stage to
 * MaxReportManager with the zone and union ids. The constructor registers this object on the
 * interstitial, so callbacks flow only after construction. Loading is signalled on receipt,
 * display only after the ad opens, and hiding on close, with load and show failures sent down
 * separate listener and report paths.
 */
package com.applovin.mediation.openwrap;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import ads.LogUtil;
import ads.report.MaxReportManager;

public class Interstitial extends POBInterstitial.POBInterstitialListener {
    @NonNull public MaxInterstitialAdapterListener listener;
    @NonNull public POBInterstitial interstitial;
    private String interZoneId;
    private String interUnionId;

    public Interstitial(@NonNull POBInterstitial interstitial, @NonNull MaxInterstitialAdapterListener listener, String interZoneId, String interUnionId) {
        this.listener = listener;
        this.interstitial = interstitial;
        interstitial.setListener(this);

        this.interZoneId = interZoneId;
        this.interUnionId = interUnionId;
    }

    public final void log(@NonNull String message) {
        LogUtil.LogDByMaxDebug("pubmatic Interstitial " + message);
    }

    @Override public void onAdClicked(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad clicked");
        listener.onInterstitialAdClicked();
        MaxReportManager.getInstance().reportClickAd(interZoneId, "", interUnionId);
    }

    @Override public void onAdClosed(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad closed");
        // The close report is sent before the listener hears onInterstitialAdHidden.
        MaxReportManager.getInstance().reportCloseAd( interZoneId, interUnionId);
        listener.onInterstitialAdHidden();
    }

    @Override public void onAdFailedToLoad(@NonNull POBInterstitial interstitial, @NonNull POBError error) {
        log("Interstitial ad failed to load with error: " + error.toString());
        // The report below takes its message from the converted MAX error, which carries the POB
        // message, together with the raw POB code.
        MaxAdapterError adapterError = OpenwrapAdapterError.toAdapterError(error);
        listener.onInterstitialAdLoadFailed(adapterError);

        MaxReportManager.getInstance().reportRequestAdError(interZoneId, error.getErrorCode(), adapterError.getErrorMessage(), interUnionId);
    }

    /**
     * Show failures reach onInterstitialAdDisplayFailed and a show-error report, kept apart from
     * load failures.
     */
    @Override public void onAdFailedToShow(@NonNull POBInterstitial interstitial, @NonNull POBError error) {
        log("Interstitial ad failed to show with error: " + error.toString());
        MaxAdapterError adapterError = OpenwrapAdapterError.toAdapterError(error);
        listener.onInterstitialAdDisplayFailed(adapterError);

        MaxReportManager.getInstance().reportShowAdAdError(interZoneId, error.getErrorCode(), error.getErrorMessage(), interUnionId);
    }

    @Override public void onAdImpression(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad onAdImpression");
    }

    @Override public void onAdOpened(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad opened");

        // Notify the display one second later on the main thread
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                listener.onInterstitialAdDisplayed();
            }
        }, 1000);

        MaxReportManager.getInstance().reportShowAd( interZoneId, "", interUnionId);
    }

    @Override public void onAdReceived(@NonNull POBInterstitial interstitial) {
        log("Interstitial ad received");
        // Receipt only signals loaded; display is signalled later from onAdOpened.
        listener.onInterstitialAdLoaded();
        MaxReportManager.getInstance().reportRequestAdScucess( interZoneId, interUnionId);
    }
}
