/*
 * Runs a server-to-server bid for a banner and then shows the ad that the bid won. preLoadBid
 * builds the bid request from the comma-separated ad ids and the SDK buyer token. onBidResult
 * keeps the returned payload and reports its price, and receiveBidResult forwards the win and loss
 * URLs once the auction ends. startRequestAd has to come after onBidResult, because the banner
 * view loads from the stored payload; startShowAd then places that view into rootView. View work
 * is posted to the Activity's UI thread, and onPause, onResume and onFinishClearCache pass through
 * to the view when it exists.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;

/**
 * Mintegral S2S竞价Banner
 */
public class MintegralS2SBannerAdapter extends BannerAdBase {
    //平台id
    public final static int ADPLAT_S2S_ID = 789;
    /**
     * Created on the UI thread in startRequestAd and null until then, so every other method
     * null-checks it first.
     */
    private MBBannerView mMBBannerView;
    /**
     * Set by onBidResult; while it is null, receiveBidResult reports nothing beyond the base call.
     */
    private BidResult resultBidder; //竞价结果反馈
    /**
     * Filled by preLoadBid from ids 0 and 2; the banner view in startRequestAd is initialised with
     * this field's unit id, not with the local of the same name there.
     */
    private String mAppid;
    private String mUnitid;
    /**
     * Bid payload from onBidResult; startRequestAd loads the banner only when this is non-empty.
     */
    private String mPayload;

    public MintegralS2SBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlat, AdCallback adListener) {
        super(viewGroup, context, adzConfig, adPlat, adListener);
    }

    private void log(String msg) {
        String platId = adPlatConfig.platId + "------Mintegral S2S Banner ";
        LogUtil.LogDByDebug(platId + msg);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");

        resultBidder = result;
        // The payload is kept for startRequestAd, which passes it to loadFromBid.
        mPayload = resultBidder.getPayLoad();

        double ecpm = resultBidder.getPrice();

        // The price goes to the base class as received from the bid result, with no scaling.
        notifyBidPrice(ecpm);

        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (mMBBannerView != null) {
            mMBBannerView.release();
        }
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    //构建S2S竞价请求
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");

        // Java's split drops trailing empty strings, so "a,b," gives two parts and returns null
        // here, while "a,b,c" gives app id "a" and unit id "c"; the middle id is not sent in the
        // request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return null;
        }

        mAppid = adIds[0];
        mUnitid = adIds[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        // ctx must be an Activity; the cast runs only after the null check has passed.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }

        //如果sdk未初始化，则初始化sdk
        if (!MintegralInitManager.getInstance().isInit()) {
            // No bid this round: init is only started and null is returned, so a later preLoadBid
            // can bid once the manager reports the SDK as initialised.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from the SDK is sent as the bid token.
        String buyerid = BidManager.getBuyerUid(this.ctx);

        log(" preLoadBid buyerid " + buyerid);

        // Instl 0 and the fixed platform and SDK strings are sent as given; the zone code and type
        // come from adzConfig.
        return new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ValueConverter.toStringOrNull(15))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    //返回竞价结果时调用此方法
    @Override
    public void receiveBidResult(boolean isWinner, double secondPrice, String firstAdnName, Map<String, Object> ext) {
        // The base class learns the result first, even when no bid result was ever stored.
        super.receiveBidResult(isWinner, secondPrice, firstAdnName, ext);

        if (resultBidder == null) {
            return;
        }

        // nurl and lurl come from the stored bid response and are passed on with the win flag,
        // second price and winner name.
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        notifyDisplayWinner(isWinner, nurl, lurl, secondPrice, firstAdnName);
    }

    @Override
    public boolean startRequestAd() {

        log(" 广告开始");

        // Same three-part rule as preLoadBid: "a,b," splits into two parts and fails here.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }

        String mAppkey = adIds[0];
        String mAppid = adIds[1];
        String mUnitid = adIds[2];

        log(" unitid: " + mUnitid);

        // Here the first and third ids must both be non-empty; the second is read but not checked.
        if (TextUtils.isEmpty(mAppkey) || TextUtils.isEmpty(mUnitid)) {
            return false;
        }

        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Landscape means screen width greater than height, so a square screen takes the
                // portrait branch.
                int width = AppHelper.getScreenWidth(app.config.AppHelper.getApplication());
                int height = AppHelper.getScreenHeight(app.config.AppHelper.getApplication());

                // The view is built only inside this runnable, so startShowAd has nothing to add
                // until it has run.
                mMBBannerView = new MBBannerView(ctx);

                if (width > height) {   //横屏
                    // Landscape asks for a fixed 320 by 50 size; portrait uses the full screen
                    // width in pixels and 56dp converted to pixels.
                    mMBBannerView.init(new BannerSize(4, 320, 50),
                            "", MintegralS2SBannerAdapter.this.mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5, AppHelper.getScreenWidth(ctx),
                            AppHelper.dpToPx(ctx, 56)), "", MintegralS2SBannerAdapter.this.mUnitid);
                }

                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                // Load success, load failure (code -999 with the SDK message), impression, click
                // and close go to the base notify methods; leave-app and full-screen events are
                // only logged.
                mMBBannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void onLoadSuccessed(MBridgeIds ids) {
                        log("onLoadSuccessed");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds ids, String msg) {
                        log("onLoadFailed: " + msg);
                        notifyRequestAdFail(-999, msg);
                    }

                    @Override
                    public void onLogImpression(MBridgeIds ids) {
                        log("onLogImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void onClick(MBridgeIds ids) {
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds ids) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void showFullScreen(MBridgeIds ids) {
                        log("banner showFullScreen");
                    }

                    @Override
                    public void closeFullScreen(MBridgeIds ids) {
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds ids) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }

                });

                if (mMBBannerView != null) {
                    // With no payload nothing is loaded, so neither load callback fires for this
                    // request even though startRequestAd returns true.
                    if (!TextUtils.isEmpty(mPayload)) {
                        mMBBannerView.loadFromBid(mPayload);
                    }
                }
            }
        });

        // true means the view setup was posted to the UI thread, not that a load started or
        // succeeded.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    // Earlier children are cleared first, so rootView holds only this banner.
                    rootView.removeAllViews();

                    RelativeLayout.LayoutParams lp = null;

                    int width = AppHelper.getScreenWidth(app.config.AppHelper.getApplication());
                    int height = AppHelper.getScreenHeight(app.config.AppHelper.getApplication());

                    // Sizes mirror startRequestAd: 320 by 50dp in landscape, full width by 56dp in
                    // portrait, centred in both cases.
                    if (width > height) {
                        lp = new RelativeLayout.LayoutParams(AppHelper.dpToPx(app.config.AppHelper.getApplication(), 320),
                                AppHelper.dpToPx(app.config.AppHelper.getApplication(), 50));
                    } else {
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(UserApp.curApp(), 56));
                    }
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    if (mMBBannerView != null) {

                        // The view's request id is recorded as the creative id before the view is
                        // attached.
                        String id = mMBBannerView.getRequestId();

                        log("creativeId:" + id);

                        setCreativeId(id);

                        mMBBannerView.setLayoutParams(lp);

                        rootView.addView(mMBBannerView);
                    }
                }
            }
        });
    }
}
