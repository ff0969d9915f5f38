/*
 * Forwards InMobi interstitial events for one ad to the APS listener, and it also serves rewarded
 * ads because loadRewardedAd reuses the interstitial path. Each InMobi callback calls one APS
 * callback with the stored ApsAd; the InMobi object, maps and meta info are not used.
 */
package com.amazon.aps_inmobi_adapter;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class ApsInMobiInterstitialListener extends InterstitialAdEventListener {

    private static final String LOGTAG = "ApsInMobiInterstitialListener";
    public final ApsAdListener apsAdListener;
    /**
     * Not final; each callback passes whatever ApsAd this field holds when the event fires.
     */
    public ApsAd apsAd;

    public ApsInMobiInterstitialListener(ApsAdListener apsAdListener, ApsAd apsAd) {
        this.apsAdListener = apsAdListener;
        this.apsAd = apsAd;
    }


    @Override
    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull  AdMetaInfo adMetaInfo) {
        ApsLog.i(LOGTAG, "Ad Loaded  Successfully");
        apsAdListener.onAdLoaded(apsAd);
    }

    /**
     * The request status is neither logged nor passed on, so the listener gets no reason.
     */
    @Override
    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
        ApsLog.i(LOGTAG, "Ad failed to load");
        apsAdListener.onAdFailedToLoad(apsAd);
    }

    /**
     * A failure to show after a successful load is reported as onAdError, not onAdFailedToLoad.
     */
    @Override
    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
        ApsLog.i(LOGTAG, "Ad Display Error");
        apsAdListener.onAdError(apsAd);
    }

    /**
     * Reaching the display step calls onAdOpen.
     */
    @Override
    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
        ApsLog.i(LOGTAG, "Ad Displayed Successfully");apsAdListener.onAdOpen(apsAd);
    }

    @Override
    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
        ApsLog.i(LOGTAG, "Ad Closed");
        apsAdListener.onAdClosed(apsAd);
    }

    /**
     * Unlocking a reward is reported as video completion, and the reward map is not passed on.
     */
    @Override
    public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        ApsLog.i(LOGTAG, "Video Ad Completed");
        apsAdListener.onVideoCompleted(apsAd);
    }

    @Override
    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        ApsLog.i(LOGTAG, "Ad clicked");
        apsAdListener.onAdClicked(apsAd);
    }

    @Override
    public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
        ApsLog.i(LOGTAG, "Impression fired");
        apsAdListener.onImpressionFired(apsAd);
    }


}
