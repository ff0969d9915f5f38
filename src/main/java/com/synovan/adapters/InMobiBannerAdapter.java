/*
 * Adapts an InMobi banner into the mediation banner base. startRequestAd parses the platform
 * config, makes sure the SDK is initialized, then builds and loads the banner on the UI thread
 * inside a fixed-size container. The shared bannerAdListener turns SDK callbacks into the base
 * class's notify calls, and in bidding mode it reports a price derived from the bid. startShowAd
 * attaches the container, and two volatile flags let the show be reported whichever arrives first,
 * the impression or startShowAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import ads.LogUtil;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.InmobiSdkManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;

public class InMobiBannerAdapter extends BannerAdBase {
    public final static int ADPLAT_ID = 106;
    public static final int ADPLAT_C2S_ID = 850;


    /**
     * Created in startRequestAd and destroyed in onFinishClearCache; pause and resume are
     * forwarded to it only while it exists.
     */
    private InMobiBanner mBanner;
    private RelativeLayout adContainer;
    private Long mPid;

    /**
     * Set when the SDK reports an impression before startShowAd has run, so that startShowAd
     * reports the show itself.
     */
    private volatile boolean isNotifyShow = false;
    /**
     * Set by startShowAd; once true, a later impression is reported straight away instead of being
     * deferred.
     */
    private volatile boolean startShowBannerAd = false;

    public InMobiBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }

    @Override
    public void onFinishClearCache() {

        // A banner built by a later request then gets no listener, because startRequestAd attaches
        // it only when this field is non-null.
        if (bannerAdListener != null) {
            bannerAdListener = null;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }

    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    /**
     * 加载第三方的广告
     */
    @Override
    public boolean startRequestAd() {
        // adIdVals must be "accountId,placementId"; for "acct,12345" the account is "acct" and the
        // placement parses to 12345, and a non-numeric second entry makes parseLong throw.
        String adPidConfig = adPlatConfig.adIdVals;
        String[] str = adPidConfig.split(",");
        if (str.length < 2) {
            return false;
        }

        String accountId = str[0];
        mPid = Long.parseLong(str[1]);

        log("pid : " + mPid);

        if (TextUtils.isEmpty(accountId) || mPid == null) {
            return false;
        }

        // ctx is cast to Activity here and in every later step, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // An uninitialized SDK only starts initialization here and the request is reported as not
        // started; a later request finds it initialized and proceeds.
        if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new InMobiBanner(ctx, mPid);
                mBanner.setEnableAutoRefresh(false);
                mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);

                if (bannerAdListener != null)
                    mBanner.setListener(bannerAdListener);
                adContainer = new RelativeLayout(ctx);

                // The container is 320 by 50 dp, converted with dp2px and centered, and the same
                // params size the banner inside it.
                RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(dp2px(320), dp2px(50));
                LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.setLayoutParams(LayoutParams);
                if (mBanner != null) {
                    adContainer.addView(mBanner, LayoutParams);
                    if (mBanner != null) {
                        mBanner.load();
                    }
                }
            }
        });

        return true;
    }


    private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {

        @Override
        public void onAdLoadSucceeded(final InMobiBanner inMobiBanner, AdMetaInfo info) {
            // Results arriving after the request timed out or once the Activity is finishing are
            // dropped, so nothing is reported for them.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoadSucceeded");
            if (info != null) {
                String creative = info.getCreativeID();
                log("creativeId:" + creative);
                setCreativeId(creative);

            }
            // In bidding mode the price is the bid divided by 1000, so a bid of 2500.0 reports
            // 2.5; missing info or a bid of zero or less fails the request with code -999.
            if (isBidding()){
                if (info != null && info.getBid() > 0) {
                    double ecpm = info.getBid() / 1000;
                    log("ecpm:" + ecpm);
                    notifyRequestAdSuccess(ecpm);
                } else {
                    notifyRequestAdFail(-999, "bidding price null");
                }
            }else {
                notifyRequestAdSuccess();
            }

        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
            // The ordinal of the SDK status-code enum is used as the numeric error code.
            notifyRequestAdFail(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {

            log(" onAdFetchSuccessful " + (adMetaInfo != null ? adMetaInfo.getBid() / 1000.0 : ""));

        }

        @Override
        public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {

            log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());

        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
            log("onAdImpression startShowBannerAd " + startShowBannerAd);
            // Whichever of this callback and startShowAd comes second reports the show: here if
            // startShowAd already ran, otherwise through isNotifyShow.
            if (startShowBannerAd) {
                notifyShowAd();
            } else {
                isNotifyShow = true;
            }
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDisplayed");

        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {

            log("onUserLeftApplication");
        }

    };

    /**
     * 展现广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd startShowBannerAd " + startShowBannerAd);
        // The flag is set before the Activity check, so a later impression is reported even if the
        // container is never attached here.
        startShowBannerAd = true;

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adContainer is null if no request built it or the cache was cleared, and then
                // nothing is attached or reported.
                if (adContainer != null) {
                    addAdView(adContainer);
                    if (isNotifyShow)
                        notifyShowAd();
                }
            }
        });

    }

    private int dp2px(int dip) {
        // Rounds to the nearest pixel: at density 2.0, 320 dp gives 640.5, truncated to 640; at
        // 1.5, 50 dp gives 75.5, truncated to 75.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 打印相关信息
     */
    private void log(String msg) {
        // Bidding mode uses a C2S tag so the two modes can be told apart in the debug log.
        if (isBidding()){
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Banner " + msg);
        }else {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi Banner " + msg);
        }

    }
}
