/*
 * Bridges the Google Mobile Ads mediation interstitial contract to the InterstitialAd API,
 * addressed by a placement id. loadAd takes the placement id from the "parameter" server value,
 * builds a listener that passes load results to the mediation load callback, registers it for that
 * placement and starts the load. On success, the callback returned by onSuccess is kept in the
 * listener and later receives open, impression, click, close and show-failure events. showAd
 * reuses the placement id and listener created in loadAd, so it must follow a successful load.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import ads.report.ReportManager;

import ads.LogUtil;

// [Admob]InterstitialAdLoader
public class InterstitialAdLoader implements MediationInterstitialAd {

    private static final String TAG = "AdmobAdapter";

    private final MediationInterstitialAdConfiguration adConfiguration;
    /**
     * May be null; every use is guarded, and when it is null the adapter event report carries a
     * note saying so.
     */
    private final com.google.android.gms.ads.mediation.MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> adLoadCallback;

    /**
     * Created in loadAd and registered again in showAd; it holds the mediation show callback once
     * loading succeeds.
     */
    private VallaNiaInterstitialAdListener interstitialAdListener;
    private String adPlacementId;
    /**
     * Copy of adPlacementId taken after parsing; it is the id passed to every ReportManager call
     * in this class.
     */
    private String interId;
    private String interUnionId;
    /**
     * Set after the first show failure, so ReportManager records a show error at most once per
     * loader, while the mediation callback still hears every failure.
     */
    private boolean isReportShowError;

    public InterstitialAdLoader(MediationInterstitialAdConfiguration adConfiguration,
                                MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> adLoadCallback, String interUnionId) {
        this.adConfiguration = adConfiguration;
        this.adLoadCallback = adLoadCallback;
        this.interUnionId = interUnionId;
        this.isReportShowError = false;
    }

    public void loadAd() {
        // Only a value that splits into exactly two comma-separated parts is accepted: "a,b" gives
        // the placement id "b". An empty value, a single id or three parts leave adPlacementId
        // null, and the load still goes ahead with that null id.
        String serverParameters = adConfiguration.getServerParameters().getString("parameter", "");
        String[] adUnits = serverParameters.split(",");
        if (adUnits.length == 2) {
            adPlacementId = adUnits[1];
        }
        // Reporting is wrapped so that an exception from building or sending the event report
        // cannot stop the load.
        try {
            VallaNiaAds.adapterEventReport("adapter_load", AdmobUtils.getAdTypeDes(2, adPlacementId));
        }catch (Exception e){

        }

        this.interId = adPlacementId;

        LogUtil.LogDByAdMobDebug("vallania" +
                " [AdmobAdapter" + "] loadAd, adPlacementId = " + adPlacementId);
        // This anonymous subclass adds the load handlers. The display, click and close handlers
        // come from VallaNiaInterstitialAdListener, and all of them share its currentCallback
        // field.
        interstitialAdListener =  new VallaNiaInterstitialAdListener() {

            @Override
            public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
                super.onAdLoadFailed(ids, error);
                LogUtil.LogDByAdMobDebug("[AdmobAdapter] onAdLoadFailed, placementId = " + ids.getUnitId() + " error = "+error);
                try {
                    String logBuilder = "";
                    if(adLoadCallback == null) {
                        logBuilder = logBuilder + " admobLoadLister is null";
                    }
                    VallaNiaAds.adapterEventReport("adapter_load_failed", AdmobUtils.getAdTypeDes(2, ids.getUnitId(), logBuilder));
                } catch (Exception e) {
                }
                if (adLoadCallback != null) {
                    adLoadCallback.onFailure(AdmobUtils.createAdError(error.getMessage()));
                }
                // ReportManager learns of the failure even when there is no load callback, using
                // the code and message from the component error.
                ReportManager.getInstance().reportRequestAdError(interId, error.getErrorCode(), error.getMessage(),interUnionId);
            }

            @Override
            public void onAdLoadSuccess(DravivanIds ids) {
                super.onAdLoadSuccess(ids);
                LogUtil.LogDByAdMobDebug("[AdmobAdapter] onAdLoadSuccess, placementId = " + ids.getUnitId());
                try {
                    String logBuilder =
                            "";
                    if(adLoadCallback == null) {
                        logBuilder = logBuilder + " admobLoadLister is null";
                    }
                    VallaNiaAds.adapterEventReport("adapter_load_success", AdmobUtils.getAdTypeDes(2, ids.getUnitId(), logBuilder));
                } catch (Exception e) {

                }
                if (adLoadCallback != null) {
                    // Stores the show callback in the listener. Until this runs, display and click
                    // events are only reported with a missing-listener note and are not forwarded.
                    currentCallback = adLoadCallback.onSuccess(InterstitialAdLoader.this);
                }
                ReportManager.getInstance().reportRequestAdScucess(interId,interUnionId);
            }
        };

        // The extras carry a fixed source tag plus the entries AdmobUtils reads from the mediation
        // extras bundle; a "source" key coming from the bundle replaces the tag through putAll.
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("source", "admob");
        Bundle admobLocalExtra = adConfiguration.getMediationExtras();
        extraParam.putAll(AdmobUtils.readFromLocalExtra(admobLocalExtra));

        // The listener is registered before the load call so that any load result reaches it, and
        // the request is reported before the load starts.
        InterstitialAd.setAdListener(adPlacementId, interstitialAdListener);
        ReportManager.getInstance().reportRequestAd(interId, interUnionId);
        InterstitialAd.loadAd(adPlacementId, extraParam);
    }

    @Override
    public void showAd(@NonNull Context context) {
        LogUtil.LogDByAdMobDebug("[AdmobAdapter] showAd, adPlacementId = " + adPlacementId);
        try {
            VallaNiaAds.adapterEventReport("adapter_show", AdmobUtils.getAdTypeDes(2, adPlacementId));
        } catch (Exception e) {
        }
        // Registers this loader's listener for the placement again before showing, so display
        // events for that placement reach this instance's callback.
        InterstitialAd.setAdListener(adPlacementId, interstitialAdListener);
        ReportManager.getInstance().postShowTimeOut(interId,interUnionId);
        // postShowTimeOut is called before the show request, so it comes ahead of any display
        // event.
        InterstitialAd.showAd(adPlacementId);
    }

    /**
     * Passes display, show-failure, click and close events to currentCallback when it is set; each
     * call sits in a catch so callback errors stay inside the listener.
     */
    private class VallaNiaInterstitialAdListener extends InterstitialAdListener {

        public MediationInterstitialAdCallback currentCallback;

        @Override
        public void onAdDisplayed(DravivanIds ids) {
            super.onAdDisplayed(ids);
            String logBuilder =
                    "";
            if (currentCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_imp", AdmobUtils.getAdTypeDes(2, ids.getUnitId(), logBuilder));
            try {
                // Opening and impression are passed on together, and ReportManager records the
                // show only when a mediation callback exists.
                if (currentCallback != null) {
                    currentCallback.onAdOpened();
                    currentCallback.reportAdImpression();
                    ReportManager.getInstance().reportShowAd(interId, "",interUnionId);
                }
            } catch (Throwable throwable) {

            }

        }

        @Override
        public void onAdDisplayFailed(DravivanIds ids, ComponentError error) {
            super.onAdDisplayFailed(ids, error);
            String logBuilder =
                    "";
            if (currentCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_show_failed", AdmobUtils.getAdTypeDes(2, ids.getUnitId(), logBuilder));
            try {
                if (currentCallback != null) {
                    currentCallback.onAdFailedToShow(AdmobUtils.createAdError(error));
                }
                if(isReportShowError) {
                    return;
                }
                isReportShowError = true;
                ReportManager.getInstance().reportShowAdAdError(interId,error.getErrorCode(),error.getMessage(),interUnionId);
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onAdClicked(DravivanIds ids) {
            super.onAdClicked(ids);
            String logBuilder =
                    "";
            if (currentCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_click", AdmobUtils.getAdTypeDes(2, ids.getUnitId(), logBuilder));

            try {
                if(currentCallback != null) {
                    currentCallback.reportAdClicked();
                    ReportManager.getInstance().reportClickAd(interId, "",interUnionId);
                }
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onAdClosed(DravivanIds ids) {
            super.onAdClosed(ids);
            try {
                // The close goes to ReportManager even without a mediation callback, and before
                // the callback hears of it.
                ReportManager.getInstance().reportCloseAd(interId, interUnionId);
                if (currentCallback != null) {
                    currentCallback.onAdClosed();
                }
            }catch (Throwable e){

            }
        }
    }

}
