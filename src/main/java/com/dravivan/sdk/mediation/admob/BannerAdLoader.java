/*
 * Loads one vallaNia banner for a single AdMob banner request and relays its events back to AdMob.
 * The adapter constructs it after SDK init succeeds and then calls loadAd, which builds the
 * BannerAd from the second item of the server parameter and installs a listener. The listener
 * reports the load result to the AdMob load callback and keeps the MediationBannerAdCallback
 * returned on success. That callback is then used for impression, click and close events. Most
 * events are also sent to ReportManager and VallaNiaAds, and every handler except the close
 * handler swallows exceptions.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import ads.report.ReportManager;

import ads.LogUtil;

/**
 * Wraps one vallaNia BannerAd for a single AdMob banner request and forwards load, impression,
 * click and close events to AdMob.
 */
public class BannerAdLoader implements MediationBannerAd {
     private static final String TAG = "AdmobAdapter";
    private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
            mediationAdLoadCallback;
    /**
     * Created in loadAd and returned by getView; it stays null if loadAd is not called or throws
     * before creation.
     */
    private BannerAd adView;
    /**
     * Placement id parsed in loadAd and used as the key in every ReportManager call; it is empty
     * when the server parameter does not have exactly two items.
     */
    private String bannerId;
    /**
     * Value of the "admobUnionId" mediation extra passed by the adapter; it may be null.
     */
    private String bannerUnionId;
    /**
     * Per-loader flag, false from the constructor and never reset.
     */
    private  boolean isReportShowError;

    public BannerAdLoader(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                          @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                                  mediationAdLoadCallback,String bannerUnionId) {

        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.bannerUnionId = bannerUnionId;
        this.isReportShowError = false;

    }

    /**
     * Returns the view in which the vallaNia banner ad is shown.
     *
     * @return View in which the vallaNia banner ad is shown.
     */
    @NonNull
    @Override
    public View getView() {
        // Returns null if loadAd has not yet created the BannerAd.
        return adView;
    }

    /**
     * Loads a vallaNia banner ad.
     */
    public void loadAd() {
        String adPlacementId = "";
        try{
            Context context = mediationBannerAdConfiguration.getContext();
            Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();
            String serverParameter = serverParameters.getString(AdmobUtils.ServerParameterKeys.PARAMETER,"");
            String[] arr = serverParameter.split(",");
            // Only an exact two-item parameter is used: "a,b" gives "b", while "b" alone or
            // "a,b,c" leaves the placement empty.
            if(arr.length==2){
                adPlacementId = arr[1];
            }
            bannerId = adPlacementId;
            String msg = "vallania [AdmobAdapter] loadBannerAd, adPlacementId = "+adPlacementId;
            LogUtil.LogDByAdMobDebug(msg);

            Map<String, Object> extras = new HashMap<>();
            extras.put(Constant.KEY_AD_MEDIATION, AdmobAdapter.ADAPTER_PLAT);
            Bundle mediaExtra = mediationBannerAdConfiguration.getMediationExtras();
            // Defaults to not closable when there are no mediation extras or the flag is absent,
            // since getBoolean returns false for a missing key.
            boolean can_close = false;
            if (mediaExtra != null) {
                can_close = mediaExtra.getBoolean(Constant.PARAMS_CAN_CLOSE_AD);
            }

            // Copied after the source entry, so a mediation extra with the same key as
            // Constant.KEY_AD_MEDIATION replaces the "admob" value.
            extras.putAll(AdmobUtils.readFromLocalExtra(mediaExtra));

            BannerAdOptions options = new BannerAdOptions.Builder(adPlacementId)
                    .setCanCloseAd(can_close)
                    .setAutoRefresh(false)
                    .build();
            adView = new BannerAd(context,options);
            // The listener and local extras are attached before adView.loadAd is called, so the
            // load runs with both in place.
            adView.setAdListener(new VallaNiaBannerAdListener(){
                @Override
                public void onBannerAdFailed(DravivanIds ids, ComponentError componentError) {
                   try{
                       if (mediationAdLoadCallback != null) {
                           // A null componentError gives AdMob code 0 and an empty message.
                           mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(componentError));
                       }
                       ReportManager.getInstance().reportRequestAdError(bannerId,componentError.getErrorCode(),componentError.getMessage(),bannerUnionId);
                       String msg = "[AdmobAdapter] onBannerAdFailed, placementId = " + ids.getUnitId()+"  error = "+componentError;
                       LogUtil.LogDByAdMobDebug(msg);
                       String msg1 = "";
                       // The event description notes a missing AdMob callback, so the SDK event is
                       // still reported without it.
                       if(mediationAdLoadCallback == null){
                           msg1 = " admobLister is null";
                       }
                       VallaNiaAds.adapterEventReport("adapter_load_failed", AdmobUtils.getAdTypeDes(1, ids.getUnitId(), msg1));
                   }catch (Exception e){

                   }

                }

                @Override
                public void onBannerAdReady(DravivanIds ids, View view) {
                    try{
                        if (mediationAdLoadCallback != null) {
                            // The request success is recorded only when there is an AdMob callback
                            // to notify.
                            ReportManager.getInstance().reportRequestAdScucess(bannerId,bannerUnionId);
                            // The returned callback is stored on the listener for the show, click
                            // and close handlers; until this runs, those handlers skip AdMob and
                            // only report.
                            bannerAdCallback = mediationAdLoadCallback.onSuccess(BannerAdLoader.this);
                        }
                        String msg = "vallania [AdmobAdapter] onBannerAdReady, placementId = " + ids.getUnitId();
                        LogUtil.LogDByAdMobDebug(msg);
                        String msg1 = "";
                        if(mediationAdLoadCallback == null){
                            msg1 = " admobLister is null";
                        }
                        VallaNiaAds.adapterEventReport("adapter_load_success", AdmobUtils.getAdTypeDes(1, ids.getUnitId(), msg1));
                    }catch (Exception e){

                    }
                }
            });
            adView.setLocalExtra(extras);
            // Recorded before adView.loadAd starts, so this request entry comes before any success
            // or failure report from the listener.
            ReportManager.getInstance().reportRequestAd(bannerId,bannerUnionId);
            adView.loadAd();
            // Uses the locally parsed placement, whereas the listener events use the unit id
            // supplied by the SDK.
            VallaNiaAds.adapterEventReport("adapter_load", AdmobUtils.getAdTypeDes(1, adPlacementId));
        }catch (Exception e){
        }

    }

    /**
     * Extends BannerAdListener with the AdMob banner callback so that its handlers can reach both;
     * it also reads bannerId, bannerUnionId and isReportShowError from the enclosing loader.
     */
    private class VallaNiaBannerAdListener extends BannerAdListener {

        /**
         * Null until onBannerAdReady runs with a non-null load callback.
         */
        public MediationBannerAdCallback bannerAdCallback;

        @Override
        public void onBannerAdShow(DravivanIds ids) {
            try{
                if (bannerAdCallback != null) {
                    bannerAdCallback.reportAdImpression();
                }
                ReportManager.getInstance().reportShowAd(bannerId,"",bannerUnionId);
                String msg = "[AdmobAdapter] onBannerAdShow, placementId = " + ids.getUnitId();
                LogUtil.LogDByAdMobDebug(msg);
                String msg1 = "";
                if(bannerAdCallback == null){
                    msg1 = " admobLister is null";
                }
                // Every event from this loader passes the same adType value 1 to getAdTypeDes.
                VallaNiaAds.adapterEventReport("adapter_imp", AdmobUtils.getAdTypeDes(1, ids.getUnitId(), msg1));
            }catch (Exception e){

            }
        }

        @Override
        public void onBannerAdClicked(DravivanIds ids) {
            try {
                if (bannerAdCallback != null) {
                    bannerAdCallback.reportAdClicked();
                    // A single vallaNia click is reported to AdMob as a click, an open and leaving
                    // the application, in that order.
                    bannerAdCallback.onAdOpened();
                    bannerAdCallback.onAdLeftApplication();
                }
                ReportManager.getInstance().reportClickAd(bannerId, "", bannerUnionId);
                String msg = "[AdmobAdapter] onBannerAdClicked, placementId = " + ids.getUnitId();
                LogUtil.LogDByAdMobDebug(msg);
                String msg1 = "";
                if (bannerAdCallback == null) {
                    msg1 = " admobLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_click", AdmobUtils.getAdTypeDes(1, ids.getUnitId(), msg1));
            }catch (Exception e){

            }
        }

        @Override
        public void onBannerAdClosed(DravivanIds ids) {
            String msg = "[AdmobAdapter] onBannerAdClosed, placementId = " + ids.getUnitId();
            LogUtil.LogDByAdMobDebug(msg);
            // Only the AdMob callback is notified on close; no ReportManager or VallaNiaAds event
            // is sent.
            if (bannerAdCallback != null) {
                bannerAdCallback.onAdClosed();
            }
        }

        @Override
        public void onBannerAdShowFailed(DravivanIds ids, ComponentError componentError) {
            try{
                String msg = "[AdmobAdapter] onBannerAdShowFailed, placementId = " + ids.getUnitId() + " error=" + componentError;
                LogUtil.LogDByAdMobDebug(msg);
                // Only the first show failure per loader reaches ReportManager and VallaNiaAds;
                // later ones are only logged.
                if(isReportShowError) return;
                isReportShowError = true;
                ReportManager.getInstance().reportShowAdAdError(bannerId,componentError.getErrorCode(),componentError.getMessage(),bannerUnionId);
                VallaNiaAds.adapterEventReport("adapter_show_failed", AdmobUtils.getAdTypeDes(1, ids.getUnitId()));
            }catch (Exception e){

            }
        }
    }
}
