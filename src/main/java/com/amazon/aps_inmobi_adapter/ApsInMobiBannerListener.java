/*
 * Forwards InMobi banner events for one ad to the APS listener. Dismiss, click, impression, load
 * failure and load success each call the matching APS callback with the stored ApsAd, and the
 * banner, click map and meta info arguments go unused.
 */
package com.amazon.aps_inmobi_adapter;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class ApsInMobiBannerListener extends BannerAdEventListener {

    private static final String LOGTAG = "ApsInMobiBannerListener";

    public final ApsAdListener apsAdListener;
    /**
     * Not final; each callback passes whatever ApsAd this field holds when the event fires.
     */
    public ApsAd apsAd;

    public ApsInMobiBannerListener(ApsAdListener apsAdListener, ApsAd apsAd) {
        this.apsAdListener = apsAdListener;
        this.apsAd = apsAd;
    }


    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        ApsLog.i(LOGTAG, "AdView Closed");
        apsAdListener.onAdClosed(apsAd);
    }

    @Override
    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
        ApsLog.i(LOGTAG, "AdView clicked");
        apsAdListener.onAdClicked(apsAd);
    }

    @Override
    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
        ApsLog.i(LOGTAG, "Impression fired");
        apsAdListener.onImpressionFired(apsAd);
    }


    @Override
    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Only the status message is logged; the listener gets no failure reason.
        ApsLog.i(LOGTAG, "AdView fail to Load: " + inMobiAdRequestStatus.getMessage());
        apsAdListener.onAdFailedToLoad(apsAd);
    }


    @Override
    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
        ApsLog.i(LOGTAG, "AdView Loaded");
        apsAdListener.onAdLoaded(apsAd);
    }

}
