/*
 * Requests and shows an InMobi interstitial for the mediation base class, in plain or bidding
 * mode. startRequestAd reads "accountId,placementId" from adIdVals, stores the placement as a long
 * and starts InmobiSdkManager init; on success the load runs on the UI thread and reuses any
 * interstitial already held. adListener maps InMobi events to the base notify calls and ignores
 * load results after a timeout or once the Activity is finishing. In bidding mode it takes the
 * price from the returned bid. The isShow flag is set on display and cleared on dismiss, on
 * leaving the app or on a new request, and it stops startShowAd from showing twice.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import ads.mediation.InmobiSdkManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

public class InmobiInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_C2S_ID = 850;
    private InMobiInterstitial mInterstitial;
    /**
     * Placement id parsed in startRequestAd and read later inside the UI-thread load, after init
     * succeeds.
     */
    private Long mPid;
    public static final int ADPLAT_ID = 106;
    /**
     * True from onAdDisplayed until dismissal, leaving the app, or the next request, and it blocks
     * further show attempts while set.
     */
    private boolean isShow = false;

    public InmobiInterstitialAdapter(Context ctx, InterstitialAdConfig da, AdPlatConfig dau, InterstitialListener adl) {
        super(ctx, da, dau, adl);

    }

    private void log(String msg){
       String log = isBidding() ?  adPlatConfig.platId + "------Inmobi C2S Inter " : adPlatConfig.platId + "------Inmobi Inter ";
        LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clearing only drops the reference; no InMobi destroy call is made here.
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Reset at the start of each request so that an earlier display cannot block showing the
        // new ad.
        isShow = false;
        log("广告开始");
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 2) {
            return false;
        }
        String accountId = adIdArr[0];
        String pid = adIdArr[1];
        // Long.parseLong throws NumberFormatException for a non-numeric placement: "12345" gives
        // 12345L, while "abc" throws before init is started.
        mPid = Long.parseLong(pid);

        log("pid : " + mPid);

        // The load waits for SDK init; true is returned before any ad exists, and an init failure
        // is reported as a request failure.
        InmobiSdkManager.getInstance().initSDK(ctx, accountId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An existing interstitial is reused, so it keeps the placement and
                        // listener it was created with even if mPid has changed since.
                        if (mInterstitial == null) {
                            mInterstitial = new InMobiInterstitial(ctx, mPid, adListener);
                        }
                        mInterstitial.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                // isTimeOut comes from the base class; once the request has timed out, a late init
                // failure is not reported again.
                if (!isTimeOut) {
                    log("init fail");
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // While an ad is on screen, further show calls return at once.
        if (isShow) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked on the UI thread, so an ad that is not ready is skipped
                // without a show error.
                if (isLoaded()) {
                    mInterstitial.show();
                }
            }
        });


    }


    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            isShow = true;
            log("onAdDisplayed");
            notifyShowAd();
        }


        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            log("onAdDisplayFailed");
            // Display failures carry no InMobi detail, only code -999 and an empty message.
            notifyShowAdError(-999, "");
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseAd();
        }


        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            // Leaving the app clears isShow but sends no close notification; that comes only from
            // onAdDismissed.
            isShow = false;
            log("onUserLeftApplication");
        }


        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // Only logs the fetched bid divided by 1000; success is reported from
            // onAdLoadSucceeded, not here.
            log(" onAdFetchSuccessful " + (adMetaInfo != null ? adMetaInfo.getBid() / 1000 : ""));
        }


        @Override
        public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus adRequestStatus) {
            // Fetch failures are only logged; the failure reaches the base class through
            // onAdLoadFailed.
            log("onAdLoadFailed");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus adRequestStatus) {
            if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                log("onAdLoadFailed " + adRequestStatus.getMessage());
                // The ordinal of the InMobi status code enum is used as the numeric error code.
                notifyRequestAdFail(adRequestStatus.getStatusCode().ordinal(),adRequestStatus.getMessage());
            }
        }


        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo o) {
            // Results that arrive after a timeout or while the Activity is finishing are dropped,
            // so each request reports at most one late-free outcome.
            if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                log("onAdLoadSucceeded");
                AdMetaInfo info = o;
                if(o != null){  //设置创意id
                    String creativeId = info.getCreativeID();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
                if (isBidding()) {
                    //c2s auction price
                    double ecpmBid = 0;
                    // In bidding mode the bid is divided by 1000 to give the price; a missing or
                    // non-positive bid becomes a request failure, "bidding price null", instead of
                    // a success.
                    if (info != null && info.getBid() > 0) {
                        ecpmBid = info.getBid() / 1000;
                        log("ecpm:" + ecpmBid);
                        notifyRequestAdSuccess(ecpmBid);
                    } else {
                        notifyRequestAdFail(-999,"bidding price null");
                        return;
                    }
                } else {
                    notifyRequestAdSuccess();
                }

            }
        }

    };
}
