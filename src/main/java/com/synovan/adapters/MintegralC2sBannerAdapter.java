/*
 * Serves a Mintegral banner through client-side bidding. preLoadBid reads the unit id, starts the
 * SDK if needed, and otherwise runs a bid whose listener stores the response and reports its
 * price. startRequestAd builds the banner view on the UI thread, sizes it by orientation and loads
 * it from the stored bid token. Its listener turns SDK events into base-class notifications.
 * receiveBidResult sends the win or loss notice for the stored response, and startShowAd adds the
 * view. preLoadBid must have set mUnitid and responsed first, or the view is built but never
 * loaded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import bidding.BidRequest;
import ad.listeners.AdCallback;

public class MintegralC2sBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_C2S_ID = 326;// 平台id号.
    private MBBannerView mMBBannerView;
    public String mUnitid;// banner id号
    /**
     * Latest bid response holding both a token and a price; set to null after a failed or
     * incomplete bid. Its token drives the load and its notices report the auction result.
     */
    private BidResponsed responsed;

    public MintegralC2sBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, adCallback);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMBBannerView != null) {
                    // Adds the view only if startRequestAd has already created it.
                    addAdView(mMBBannerView);
                }
            }
        });
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        // adIdVals holds "appId,adId,unitId", and fewer than three parts fail; unit_id is only
        // checked for emptiness, because the view uses mUnitid from preLoadBid.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3)
            return false;
        String adAppId = adIds[0];
        String ad_id = adIds[1];
        String unit_id = adIds[2];
        log(" unitid: " + unit_id);
        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(unit_id) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int screenWidth = AppHelper.getScreenWidth(app.config.AppHelper.getApplication());
                int screenHeight = AppHelper.getScreenHeight(app.config.AppHelper.getApplication());

                // 设置广告尺寸：横屏使用 320x50，竖屏使用屏幕宽度
                mMBBannerView = new MBBannerView(ctx);
                // Example: a 2400x1080 screen counts as landscape and gets 320x50; in portrait the
                // width is the screen width and the height comes from dpToPx(ctx, 56).
                if (screenWidth > screenHeight) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5, AppHelper.getScreenWidth(ctx), AppHelper.dpToPx(ctx,56)), "", mUnitid);
                }

                // 不允许显示关闭按钮
                mMBBannerView.setAllowShowCloseBtn(false);
                // 不自动刷新
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void onLoadSuccessed(MBridgeIds ids) {
                        // 横幅加载成功时调用。
                        log( "onLoadSuccessed");
                        // The creative id is set before success is passed on, so listeners of that
                        // success can read it.
                        String creativeId = mMBBannerView.getRequestId();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);

                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds ids, String msg) {
                        // 载入失败
                        log("onLoadFailed: " + msg);
                        // The SDK gives only a message here, so a fixed code of -999 goes with it.
                        notifyRequestAdFail(-999, msg);
                    }

                    @Override
                    public void onLogImpression(MBridgeIds ids) {
                        // 广告展示时调用
                        log("onLogImpression");
                        // The impression callback is what marks the banner as shown.
                        notifyShowAd();
                    }

                    @Override
                    public void onClick(MBridgeIds ids) {
                        // 点击广告时调用
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds ids) {
                        // 当用户点击广告，并转已APP形式跳转到外部应用/后台时调用。
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void showFullScreen(MBridgeIds ids) {
                        // 横幅广告浮层从关闭到展示时调用。
                        log("banner showFullScreen");
                    }

                    @Override
                    public void closeFullScreen(MBridgeIds ids) {
                        // 横幅广告浮层在用户关闭时调用（即结束展示时）
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds ids) {
                        // 点击横幅广告的关闭按钮时调用
                        log(" onCloseBanner");
                        // Only the banner's close button leads here; the full-screen layer
                        // callbacks above just log.
                        notifyCloseAd();
                    }
                });

                // 设置adm 请求广告
                if (mMBBannerView != null && responsed != null) {
                    mMBBannerView.loadFromBid(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            // Passes Activity lifecycle events to the view, if there is one.
            mMBBannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        // release runs on the UI thread, also while the Activity is finishing.
        if (ctx == null)
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMBBannerView != null) {
                    mMBBannerView.release();
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3)
            return null;
        String unit_id = adIds[2];
        // mUnitid is set before the checks, so it keeps the value even when this call returns
        // null.
        mUnitid = unit_id;
        if (TextUtils.isEmpty(unit_id) || ctx == null || ((Activity) ctx).isFinishing())
            return null;

        // If the SDK is not set up yet, setup is started and this round bids nothing, returning
        // null.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        String placementid = "";

        // The bid always asks for screen width by the 56dp height, even in landscape where the
        // view uses 320x50.
        BidManager bidManager = new BidManager(new BannerBidRequestParams(placementid, mUnitid,  AppHelper.getScreenWidth(ctx), AppHelper.dpToPx(ctx,56)));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                log("onFailed msg " + s);
                responsed = null;
                // Failure clears the stored response and reports a price of 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                double bidPrice = 0;
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price string is divided by 1000, for example "2.5" gives 0.0025; a
                    // string that is not a number throws NumberFormatException.
                    bidPrice = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    // Only a response with both a token and a price is kept. Otherwise the earlier
                    // response is dropped while 0 is reported.
                    responsed = bidResponsed;
                    notifyBidPrice(bidPrice);
                } else {
                    responsed = null;
                    notifyBidPrice(bidPrice);
                }
            }
        });
        bidManager.bid();
        // Returns at once; the price arrives later through notifyBidPrice from the bid listener.
        return new BidRequest();
    }

    private void log(String string) {
        String tag = adPlatConfig.platId + "------Mintegral C2S Banner ";
        LogUtil.LogDByDebug(tag + string);
    }

    /**
     * 竞价请求结果
     *
     * @param isWin     是否竞价成功
     * @param lossPrice 竞价失败，需要传入失败价格
     * @param lossType  失败原因
     * @param winData   竞价成功，可传入其他信息
     */
    @Override
    public void receiveBidResult(boolean isWin, double lossPrice, String lossType, Map<String, Object> winData) {
        // The base class gets all arguments first; lossPrice and lossType go nowhere else.
        super.receiveBidResult(isWin, lossPrice, lossType, winData);

        // With no stored response, no notice is sent.
        if (responsed == null)
            return;

        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported with the not-highest-price code, whatever lossType says.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    /**
     * 是否需要获取价格
     */
    @Override
    public boolean isPreLoadBid() {
        // True makes this banner run preLoadBid, which stores the bid token the load needs.
        return true;
    }

}
