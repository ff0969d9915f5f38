/*
 * Adapts events from the OpenWrap banner view to the MAX ad-view listener and sends matching
 * reports to MaxReportManager, keyed by zone and union ids. The constructor registers this object
 * as the view's listener, so callbacks arrive only after construction. Each callback logs,
 * forwards to the MAX listener, and for click, failure and receipt also reports.
 */
package com.applovin.mediation.openwrap;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import ads.LogUtil;
import ads.report.MaxReportManager;

public class Banner extends POBBannerView.POBBannerViewListener {
    @NonNull public MaxAdViewAdapterListener listener;
    @NonNull public POBBannerView bannerView;
    /**
     * Zone and union ids are passed unchanged to every report call; click and show reports pass an
     * empty string as their second argument.
     */
    private String bannerZoneId;
    private String bannerUnionId;

    public Banner(@NonNull POBBannerView bannerView, @NonNull MaxAdViewAdapterListener listener, String bannerZoneId, String bannerUnionId) {
        this.listener = listener;
        this.bannerView = bannerView;
        bannerView.setListener(this);

        this.bannerZoneId = bannerZoneId;
        this.bannerUnionId = bannerUnionId;
        log("Banner ad initialized");
    }

    public final void log(@NonNull String message) {
        LogUtil.LogDByMaxDebug("pubmatic banner " + message);
    }

    @Override public void onAdClicked(@NonNull POBBannerView bannerView) {
        log("Banner ad clicked");
        listener.onAdViewAdClicked();
        MaxReportManager.getInstance().reportClickAd(bannerZoneId, "", bannerUnionId);
    }

    @Override public void onAdClosed(@NonNull POBBannerView bannerView) {
        log("Banner ad closed");
        listener.onAdViewAdCollapsed();
    }

    @Override public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError error) {
        log("Banner ad failed to load with error: " + error.toString());
        // The MAX error keeps the original POB code and message, while the report below receives
        // the raw POB code and message.
        MaxAdapterError adapterError = OpenwrapAdapterError.toAdapterError(error);
        listener.onAdViewAdLoadFailed(adapterError);

        MaxReportManager.getInstance().reportRequestAdError(bannerZoneId, error.getErrorCode(), error.getErrorMessage(), bannerUnionId);
    }

    /**
     * Impressions are only logged; neither the listener nor the report manager hears of them.
     */
    @Override public void onAdImpression(@NonNull POBBannerView bannerView) {
        log("Banner ad onAdImpression");
    }

    @Override public void onAdOpened(@NonNull POBBannerView bannerView) {
        log("Banner ad opened");
        listener.onAdViewAdExpanded();
    }

    @Override public void onAdReceived(@NonNull POBBannerView bannerView) {
        log("Banner ad received");
        // Receipt counts as both loaded and displayed: the listener gets the view, then a
        // displayed call, and a success report and a show report follow.
        listener.onAdViewAdLoaded(bannerView);
        listener.onAdViewAdDisplayed();
        MaxReportManager.getInstance().reportRequestAdScucess(bannerZoneId, bannerUnionId);
        MaxReportManager.getInstance().reportShowAd(bannerZoneId, "", bannerUnionId);
    }
}
