/*
 * Connects the Google Mobile Ads mediation rewarded-ad contract to RewardedVideoAd, addressed by a
 * placement id parsed from the "parameter" server value. loadAd registers a listener, reports the
 * request and starts the load. When the load succeeds, the listener keeps the callback returned by
 * onSuccess and later passes show, click, start, completion, reward and close events to it. showAd
 * relies on the placement id and listener created in loadAd, so it has to run after a successful
 * load. ReportManager reports triggered by listener events are sent only when the mediation
 * callback is present.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import ads.report.ReportManager;

import ads.LogUtil;

public class RewardedAdLoader implements MediationRewardedAd {

    private static final String TAG = "AdmobAdapter";
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    /**
     * May be null; when it is, a load result reaches neither the mediation layer nor
     * ReportManager.
     */
    private final com.google.android.gms.ads.mediation.MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;

    private String adPlacementId;
    /**
     * Copy of adPlacementId, used as the id in the ReportManager calls.
     */
    private String videoId ;
    private VallaNiaRewardedVideoListener  videoListener;
    private String videoUnionId ;
    /**
     * Set after the first reported show failure, so the ReportManager show-error report goes out
     * at most once per loader, while the callback is notified of every failure.
     */
    private boolean isReportShowError;

    public RewardedAdLoader(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback, String videoUnionId) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.videoUnionId = videoUnionId;
        this.isReportShowError = false;
    }

    public void loadAd() {
        // The value must split into exactly two comma-separated parts: "a,b" yields "b". Any other
        // count leaves adPlacementId null.
        String serverParameters = mediationRewardedAdConfiguration.getServerParameters().getString("parameter", "");
        String[] adUnits = serverParameters.split(",");
        if (adUnits.length == 2) {
            adPlacementId = adUnits[1];
        }
        // Copied before the adapter_load report, which reads videoId, so that report carries the
        // parsed id.
        this.videoId = adPlacementId;
        try {
            VallaNiaAds.adapterEventReport("adapter_load", AdmobUtils.getAdTypeDes(3, videoId));
        }catch (Exception e){

        }
        LogUtil.LogDByAdMobDebug("[AdmobAdapter] loadReward, adPlacementId = " + adPlacementId);
        // The load handlers live in this anonymous subclass and share rewardedAdCallback with the
        // inherited event handlers.
        videoListener = new VallaNiaRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadFailed(DravivanIds ids, ComponentError componentError) {
                LogUtil.LogDByAdMobDebug("[AdmobAdapter] onAdLoadFailed, placementId = " + ids.getUnitId() + " error = "+componentError);
                try {
                    String logBuilder = "";
                    if(mediationAdLoadCallback == null) {
                        logBuilder = logBuilder + " admobLoadLister is null";
                    }
                    VallaNiaAds.adapterEventReport("adapter_load_failed", AdmobUtils.getAdTypeDes(3, ids.getUnitId(), logBuilder));
                } catch (Exception e) {
                }
                // With no load callback, both the mediation failure and the ReportManager error
                // are skipped, so the failure shows up only in the adapter event report and the
                // debug log.
                if (mediationAdLoadCallback != null) {
                    mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(componentError));
                    ReportManager.getInstance().reportRequestAdError(videoId, componentError.getErrorCode(), componentError.getMessage(),videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(DravivanIds ids) {
                LogUtil.LogDByAdMobDebug("[AdmobAdapter] onAdLoadSuccess, placementId = " + ids.getUnitId());
                try {
                    String logBuilder = "";
                    if(mediationAdLoadCallback == null) {
                        logBuilder = logBuilder + " admobLoadLister is null";
                    }
                    VallaNiaAds.adapterEventReport("adapter_load_success", AdmobUtils.getAdTypeDes(3, ids.getUnitId(), logBuilder));
                } catch (Exception e) {
                }
                if (mediationAdLoadCallback != null) {
                    // The returned callback becomes the target of all later events. Before this
                    // point those events only reach the debug log and, for show, show failure and
                    // click, the adapter event report.
                    rewardedAdCallback = mediationAdLoadCallback.onSuccess(RewardedAdLoader.this);
                    ReportManager.getInstance().reportRequestAdScucess(videoId,videoUnionId);
                }
            }

        };
        // Registered before loadAd below so that load results reach this listener.
        RewardedVideoAd.setAdListener(adPlacementId,videoListener);

        // Tags the request with a fixed source and adds the entries AdmobUtils reads from the
        // mediation extras bundle; a "source" key from the bundle replaces the tag.
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("source", "admob");
        Bundle admobLocalExtra = mediationRewardedAdConfiguration.getMediationExtras();
        extraParam.putAll(AdmobUtils.readFromLocalExtra(admobLocalExtra));

        ReportManager.getInstance().reportRequestAd(videoId, videoUnionId);
        RewardedVideoAd.loadAd(adPlacementId, extraParam);
    }

    @Override
    public void showAd(@NonNull Context context) {
        LogUtil.LogDByAdMobDebug("[AdmobAdapter] showAd, adPlacementId = " + adPlacementId);
        try {
            VallaNiaAds.adapterEventReport("adapter_show", AdmobUtils.getAdTypeDes(3, adPlacementId));
        } catch (Exception e) {

        }
        // Re-registers the listener for the placement before showing, so show events go to this
        // loader's callback.
        RewardedVideoAd.setAdListener(adPlacementId,videoListener);
        ReportManager.getInstance().postShowTimeOut(videoId,videoUnionId);
        RewardedVideoAd.showAd(adPlacementId);
    }

    /**
     * Passes show, failure, click, start, close, reward and completion events to
     * rewardedAdCallback; each call sits in a catch so callback errors stay inside the listener.
     */
    private class VallaNiaRewardedVideoListener extends RewardedVideoListener {

        public MediationRewardedAdCallback rewardedAdCallback;

        @Override
        public void onRewardedVideoAdShowed(DravivanIds ids) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdShowed, adPlacementId = " + ids.getUnitId());
            String logBuilder = "";
            if (rewardedAdCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_imp", AdmobUtils.getAdTypeDes(3, ids.getUnitId(), logBuilder));
            try {
                if (rewardedAdCallback != null) {
                    // Opening and impression are passed on together, and then the show is reported
                    // to ReportManager.
                    rewardedAdCallback.onAdOpened();
                    rewardedAdCallback.reportAdImpression();
                    ReportManager.getInstance().reportShowAd(videoId, "",videoUnionId);
                }
            } catch (Throwable throwable) {
            }
        }


        @Override
        public void onRewardedVideoAdShowFailed(DravivanIds ids, ComponentError componentError) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdShowFailed, adPlacementId = " + ids.getUnitId() + " error="+componentError);
            String logBuilder = "";
            if (rewardedAdCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_show_failed", AdmobUtils.getAdTypeDes(3, ids.getUnitId(), logBuilder));
            try {
                if (rewardedAdCallback != null) {
                    // The mediation callback hears every show failure; the flag below limits only
                    // the ReportManager report.
                    rewardedAdCallback.onAdFailedToShow(AdmobUtils.createAdError(componentError));
                    if(isReportShowError) {
                        return;
                    }
                    isReportShowError = true;
                    ReportManager.getInstance().reportShowAdAdError(videoId,componentError.getErrorCode(),componentError.getMessage(),videoUnionId);
                }
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onRewardedVideoAdClicked(DravivanIds ids) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdClicked, adPlacementId = " + ids.getUnitId());
            String logBuilder = "";
            if (rewardedAdCallback == null) {
                logBuilder = logBuilder + " admobLister is null";
            }
            VallaNiaAds.adapterEventReport("adapter_click", AdmobUtils.getAdTypeDes(3, ids.getUnitId(), logBuilder));
            try {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.reportAdClicked();
                    ReportManager.getInstance().reportClickAd(videoId, "",videoUnionId);
                }
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onRewardedVideoAdStarted(DravivanIds ids) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdStarted, adPlacementId = " + ids.getUnitId());
            try {
                if(rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoStart();
                }
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onRewardedVideoAdClosed(DravivanIds ids) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdClosed, adPlacementId = " + ids.getUnitId());
            try {
                if (rewardedAdCallback != null ) {
                    // The close is reported to ReportManager before the mediation callback hears
                    // of it, and only when a callback exists.
                    ReportManager.getInstance().reportCloseAd(videoId, videoUnionId);
                    rewardedAdCallback.onAdClosed();

                }

            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(DravivanIds ids, DravivanRewardInfo rewardInfo) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdRewarded, adPlacementId = " + ids.getUnitId() + " rewardInfo="+rewardInfo);
            try {
                if (rewardedAdCallback != null) {
                    // The reward is passed on as RewardItem.DEFAULT_REWARD; the rewardInfo
                    // received here is only logged and is not mapped into the reward item.
                    rewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
                    // ReportManager's completion report is tied to the reward event, not to
                    // onRewardedVideoAdCompleted.
                    ReportManager.getInstance().reportVideoCompleted(videoId, videoUnionId);

                }

            } catch (Throwable throwable) {

            }
        }

        @Override
        public void onRewardedVideoAdCompleted(DravivanIds ids) {
            LogUtil.LogDByAdMobDebug("[AdmobAdapter] onRewardedVideoAdCompleted, adPlacementId = " + ids.getUnitId());
            try {
                if (rewardedAdCallback != null) {
                    // Only the mediation callback learns of completion here; no ReportManager
                    // report is made.
                    rewardedAdCallback.onVideoComplete();
                }
            } catch (Throwable throwable) {

            }

        }
    }

}
