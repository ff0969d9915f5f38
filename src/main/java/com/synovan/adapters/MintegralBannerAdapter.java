/*
 * Adapts a banner view from the MBridge SDK to the BannerAdBase mediation contract. startRequestAd
 * checks the config and the SDK init state. loadAd then builds an MBBannerView on the UI thread,
 * sizes it by screen orientation and starts a load with mBannerAdListener, which reports load,
 * click, close and impression events to the base class. startShowAd adds the banner to the ad
 * layout, onPause and onResume pass lifecycle calls on to the view, and onFinishClearCache
 * detaches and releases it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.CommonConfig;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;
import app.util3.AppHelper;

public class MintegralBannerAdapter extends BannerAdBase {

    // 平台ID
    public static final int ADPLAT_ID = 661;

    /**
     * This is only the initial tag; log rebuilds it from the configured platform id on every call.
     */
    private static String TAG = ADPLAT_ID+"------Mintegral Banner ";

    /**
     * Created anew by each loadAd; null before the first load and after onFinishClearCache, and
     * the callbacks and the show path both check for that.
     */
    private MBBannerView mMBBannerView;

    public MintegralBannerAdapter(ViewGroup adLayout, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adListener) {
        super(adLayout, ctx, adzConfig, adPlatConfig, adListener);
    }

    private void log(String log) {
        TAG = adPlatConfig.platId+"------Mintegral Banner ";
        LogUtil.LogDByDebug(TAG + log);
    }

    @Override
    public void onFinishClearCache() {
        // 释放广告
        if(null != mBannerAdListener){
            mBannerAdListener = null;
        }
        // The view is removed from its container before release so the layout does not keep a
        // released view, and its listener is detached so late callbacks do not reach this adapter.
        if(null != rootView && null != mMBBannerView){
            rootView.removeView(mMBBannerView);
        }
        if(null != mMBBannerView){
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }

    @Override
    public void onPause() {
        if(null != mMBBannerView){
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(null != mMBBannerView){
            mMBBannerView.onResume();
        }
    }

    @Override
    public boolean startRequestAd() {//请求广告条件判断
        boolean isReady = false;
        String[] split = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold app id, app key and unit id in that order, and the app id and unit id
        // must be non-empty.
        if(split.length < 3){
            return false;
        }
        String appid = split[0];
        String appkey = split[1];
        String unitid = split[2];
        log(" unitid: "+unitid);
        if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(unitid)){
            if (null != ctx && !((Activity) ctx).isFinishing()) {
                // If the SDK is not initialised yet, init is started with the full config string
                // and this request returns false; a later request loads once isInit reports true.
                if(!MintegralInitManager.getInstance().isInit()){
                    MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,null);
                    return false;
                }
                isReady = true;
                loadAd(unitid);//请求广告
            }
        }
        return isReady;
    }

    private void loadAd(final String unitid){
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //创建Mintegral横幅广告对象
                boolean isShow320X50 = false;
                int width = AppHelper.getScreenWidth(app.config.AppHelper.getApplication());
                int height = AppHelper.getScreenHeight(app.config.AppHelper.getApplication());
                // A landscape screen (width greater than height) gets a fixed 320x50 dp banner,
                // and a portrait screen gets full width at 56 dp high. For example, a 2400x1080
                // screen takes the 320x50 branch.
                if(width > height){
                    isShow320X50 = true;
                }
                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams layoutParams;
                if(isShow320X50){
                    layoutParams = new RelativeLayout.LayoutParams(
                            AppHelper.dpToPx(app.config.AppHelper.getApplication(), 320), AppHelper.dpToPx(app.config.AppHelper.getApplication(), 50));
                }else{
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(app.config.AppHelper.getApplication(), 56));
                }
                // -1 is RelativeLayout's TRUE value for addRule, so the banner is centred in its
                // parent.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mMBBannerView.setLayoutParams(layoutParams);
                // The declared BannerSize follows the layout chosen above; the portrait width
                // comes from CommonConfig's screen width.
                if(isShow320X50){
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", unitid);
                }else{
                    mMBBannerView.init(new BannerSize(5, CommonConfig.getScreenWidth(app.config.AppHelper.getApplication()), AppHelper.dpToPx(app.config.AppHelper.getApplication(), 56)), "", unitid);
                }

                // 设置成false之后不在显示右上角的广告叉叉
                mMBBannerView.setAllowShowCloseBtn(false); // false隐藏，true显示
                // 设置成0是不刷新
                mMBBannerView.setRefreshTime(0);

                //设置横幅广告监听器
                mMBBannerView.setBannerAdListener(mBannerAdListener);
                //加载横幅广告
                mMBBannerView.load();
            }
        });
    }

    public BannerAdListener mBannerAdListener = new BannerAdListener() {
        /**
         * 当横幅广告请求失败时回调。
         */
        @Override
        public void onLoadFailed(MBridgeIds id, String errorMsg) {
            log("id: " + id + " onAdLoadFailed 请求失败  msg:" + errorMsg);

            notifyRequestAdFail(-999, errorMsg);
        }

        /**
         * 请求横幅广告成功后的回调。
         */
        @Override
        public void onLoadSuccessed(MBridgeIds id) {
            // A success that arrives after the view has been released is ignored.
            if(null == mMBBannerView){
                return;
            }
            log("id: " + id + " onAdLoadSuccess 请求成功");
            // The request id is stored as the creative id before success is reported.
            String creativeId = mMBBannerView.getRequestId();
            log( "creativeId:" + creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        /**
         * 当横幅广告点击后回调。
         */
        @Override
        public void onClick(MBridgeIds id) {
            log("id: " + id + " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onLeaveApp(MBridgeIds id) {
            log("id: " + id + " ==onLeaveApp==");
        }

        @Override
        public void showFullScreen(MBridgeIds id) {
            log("id: " + id + " ==showFullScreen==");
        }

        @Override
        public void closeFullScreen(MBridgeIds id) {
            log("id: " + id + " ==showFullScreen==");
        }

        /**
         * 在横幅广告关闭后回调。
         */
        @Override
        public void onCloseBanner(MBridgeIds id) {

            log("id: " + id + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        /**
         * 横幅广告展示
         */
        @Override
        public void onLogImpression(MBridgeIds id) {
            log("id: " + id + " ==onLogImpression==");
            // The SDK's impression callback, not a display callback, is what reports the banner as
            // shown.
            notifyShowAd();
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The view is added on the UI thread, and only for a live Activity and an existing view.
        if(null != ctx && !((Activity) ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != mMBBannerView){
                        addAdView(mMBBannerView);
                    }
                }
            });
        }


    }
}
