/*
 * Requests and shows an AppLovin banner for a banner slot managed by BannerAdBase. startRequestAd
 * checks the ad id, the activity and the shared ApplovinManager state, then calls loadAd, which
 * builds the AppLovinAdView on the UI thread and forwards its click, load and failure callbacks to
 * the base notify methods. startShowAd later places that same view into rootView. bannerView is
 * shared across the UI thread and the async load task, and onFinishClearCache detaches, destroys
 * and clears it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import ads.AdsAdapterHelper;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;

//Applovin banner广告
public class MaxBannerAdapter2 extends BannerAdBase {
    public static final int ADPLAT_ID = 657;
    public static final int ADPLAT_ID2 = 658;
    public static final int ADPLAT_ID3 = 659;
    private String mPid;
    private AppLovinAdView bannerView;


    public MaxBannerAdapter2(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdCallback callback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, callback);
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated entry is used: "abc,def" gives mPid "abc"; "," splits to
        // an empty array and is rejected here, while "" gives one empty entry that the isEmpty
        // check below rejects.
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 1) {
            return false;
        }
        mPid = arr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and throughout, so the adapter expects to be built with an
        // Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }

        // When the SDK is not yet initialized, this call only starts initialization (empty key, no
        // callback) and the request reports false, so a banner loads only on a later request after
        // isInit becomes true.
        if (!ApplovinManager.getInstance().isInit()) {
            ApplovinManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        loadAd();
        return true;
    }

    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside runOnUiThread because it is an Android view.
                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, mPid);
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });
                bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        log("adDisplayed");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        log("adHidden");
                    }
                });
                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        log("adReceived");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        log("failedToReceiveAd:" + i);
                        // Failure is reported first; detaching the view is then posted to the UI
                        // thread, and skipped if the activity is finishing.
                        notifyRequestAdFail(i, "");
                        if (ctx != null && !((Activity) ctx).isFinishing()) {
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bannerView != null && bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                }
                            });
                        }
                    }
                });

                // Loading starts only after all three listeners are attached, so no load result
                // can arrive unobserved; the null check covers onFinishClearCache clearing
                // bannerView before the task runs.
                AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerView != null) {
                            bannerView.loadNextAd();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width is a fixed 320dp and height is the SDK banner height, both converted to
                // pixels, and the banner is centered horizontally.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.
                        LayoutParams(AppHelper.dpToPx(app.config.AppHelper.getApplication(), 320.0F), AppHelper.dpToPx(app.config.AppHelper.getApplication(), AppLovinAdSize.BANNER.getHeight()));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (rootView != null) {
                    // Any earlier content in the container is removed first, and notifyShowAd
                    // fires only when a view was actually added.
                    rootView.removeAllViews();
                    if (bannerView != null) {
                        rootView.addView(bannerView, layoutParams);
                        notifyShowAd();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onFinishClearCache() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent())
                        .removeView(bannerView);
            }
        }
        // The load listener is cleared before destroy so a late load result does not reach the
        // notify methods, and the field is nulled so pause, resume and show skip the view
        // afterwards.
        if (bannerView != null) {
            bannerView.setAdLoadListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }


    private void log(String msg) {
        // Every message is prefixed with the platform id so logs from several adapter instances
        // can be told apart.
        String baseMsg =  adPlatConfig.platId+ "------Applovin Banner ";
        LogUtil.LogDByDebug(baseMsg + msg);
    }

}
