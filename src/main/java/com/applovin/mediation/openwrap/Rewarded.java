/*
 * Bridges OpenWrap rewarded-ad events to the MAX rewarded listener and reports each stage to
 * MaxReportManager with the video zone and union ids. The constructor registers this object on the
 * ad and seeds a default reward from the optional bundle. onReceiveReward may replace that default
 * with the ad's own reward before handing it to the listener. The currency and amount fields are
 * the state shared by construction, reward receipt and the MaxReward given to the listener.
 */
package com.applovin.mediation.openwrap;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import ads.LogUtil;
import ads.report.MaxReportManager;

public class Rewarded extends POBRewardedAd.POBRewardedAdListener {

    public MaxRewardedAdapterListener listener;
    public final POBRewardedAd rewardedAd;

    /**
     * An empty currency and a zero amount stand when no bundle is given or it lacks the keys.
     */
    public String currency = "";
    public int amount = 0;

    private String videoZoneId;
    private String videoUnionId;


    public Rewarded(@NonNull POBRewardedAd rewardedAd, @Nullable Bundle bundle, @NonNull MaxRewardedAdapterListener listener, String videoZoneId, String videoUnionId) {
        this.listener = listener;
        this.rewardedAd = rewardedAd;
        rewardedAd.setListener(this);

        // The bundle's currency and amount keys are read with the same empty and zero defaults, so
        // a bundle without them leaves the reward unchanged.
        if (bundle != null) {
            this.currency = bundle.getString("currency", "");
            this.amount = bundle.getInt("amount", 0);
        }

        this.videoZoneId = videoZoneId;
        this.videoUnionId = videoUnionId;
        log("Rewarded ad initialized");
    }

    public final void log(@NonNull String message) {
        LogUtil.LogDByMaxDebug("pubmatic Rewarded " + message);
    }

    @Override public void onAdClicked(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad clicked");
        listener.onRewardedAdClicked();
        MaxReportManager.getInstance().reportClickAd(videoZoneId, "", videoUnionId);
    }

    @Override public void onAdClosed(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad closed");
        // The close report is sent before the listener hears onRewardedAdHidden.
        MaxReportManager.getInstance().reportCloseAd(videoZoneId, videoUnionId);
        listener.onRewardedAdHidden();
    }

    @Override public void onAdFailedToLoad(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {
        log("Rewarded ad failed to load with error: " + error.toString());
        MaxAdapterError adapterError = OpenwrapAdapterError.toAdapterError(error);
        listener.onRewardedAdLoadFailed(adapterError);
        MaxReportManager.getInstance().reportRequestAdError(videoZoneId, error.getErrorCode(), error.getErrorMessage(), videoUnionId);
    }

    /**
     * Show failures reach onRewardedAdDisplayFailed and a show-error report, kept apart from load
     * failures.
     */
    @Override public void onAdFailedToShow(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {
        log("Rewarded ad failed to show with error: " + error.toString());
        MaxAdapterError adapterError = OpenwrapAdapterError.toAdapterError(error);
        listener.onRewardedAdDisplayFailed(adapterError);
        MaxReportManager.getInstance().reportShowAdAdError(videoZoneId, error.getErrorCode(), error.getErrorMessage(), videoUnionId);
    }

    @Override public void onAdImpression(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad onAdImpression");
    }

    @Override public void onAdOpened(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad opened");
        listener.onRewardedAdDisplayed();
        MaxReportManager.getInstance().reportShowAd(videoZoneId, "", videoUnionId);
    }

    @Override public void onAdReceived(@NonNull POBRewardedAd rewardedAd) {
        log("Rewarded ad received");
        listener.onRewardedAdLoaded();
        MaxReportManager.getInstance().reportRequestAdScucess(videoZoneId, videoUnionId);
    }

    @Override public void onReceiveReward(@NonNull POBRewardedAd rewardedAd, @NonNull POBReward reward) {
        log("Rewarded ad receive reward - " + reward.toString());

        // The ad's reward replaces the default only when its currency is non-empty and its amount
        // is non-zero. With a bundle default of coins and 10, a reward of empty currency and 5
        // keeps coins and 10. A reward with a currency and any non-zero amount, negative included,
        // is taken.
        if (!reward.getCurrencyType().equals("") && reward.getAmount() != 0) {
            // Update the amount and currency type
            this.currency = reward.getCurrencyType();
            this.amount = reward.getAmount();
        }

        // This MaxReward reads the fields on each call instead of copying them, so a later reward
        // or field change alters what the listener sees.
        listener.onUserRewarded(new MaxReward() {
            @Override public int getAmount() { return Rewarded.this.amount; }
            @Override public String getLabel() { return Rewarded.this.currency; }
        });

        // Video completion is reported only here, after the listener has been rewarded.
        MaxReportManager.getInstance().reportVideoCompleted(videoZoneId, videoUnionId);
    }
}
