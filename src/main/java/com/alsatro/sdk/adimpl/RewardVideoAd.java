/*
 * Loads a rewarded video ad and passes load, render and show outcomes to a BXRewardAdListener.
 * loadAd stores the listener and the bidding flag, then loadBids builds a rewarded impression,
 * sends it through requestAd, and hands the returned bids to handleBidList with a
 * CreativeLoadListener. That listener either builds a template ad and renders it (onReady) or
 * builds a reward ad from VAST data and downloads its resources (onVastReady). Both paths fire
 * onLoadSuccess first. The static helpers at the end forward to this instance's fields and
 * base-class methods.
 */
package com.alsatro.sdk.adimpl;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.adloader.BaseTemplateAd;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.display.ActivityDisplayStrategy;
import com.alsatro.sdk.display.DisplayStrategy;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.model.VastDocument;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频广告加载器实现类
 * 负责激励视频广告的加载与渲染回调
 * 继承自{@link BaseTemplateAd}模板广告基类
 */
public class RewardVideoAd extends BaseTemplateAd {
    /* 广告加载状态映射表 */
    public static Map<String, Boolean> loadedMap = new ConcurrentHashMap<>();
    /* 广告渲染状态映射表 */
    public static Map<String, Boolean> failedMap = new ConcurrentHashMap<>();
    /* 激励视频广告事件监听器 */
    public BXRewardAdListener rewardListener;


    /* 日志标识：激励视频前缀 */
    public final String logPrefix = "激励视频->";

    /**
     * 激励视频广告构造器
     * 初始化父类状态及激励视频播放策略
     *
     * @param context  应用上下文
     * @param adConfig 广告配置参数
     */
    public RewardVideoAd(Context context, BXAdConfig adConfig){
        // The base constructor runs first; the ActivityDisplayStrategy passed to setPlayer is then
        // built from the base fields eventReporter and renderReporter.
        super(context, adConfig);

        // 初始化激励视频播放策略
        setPlayer(new ActivityDisplayStrategy(eventReporter, renderReporter));
    }


    @Override
    public String getTag() {
        return logPrefix;
    }


    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        if(rewardListener != null){
            rewardListener.onLoadFailed(errCode, errMsg);
        }
    }


    @Override
    public void onRenderFailed(String msg) {
        if(rewardListener != null){
            // Render failures carry the fixed code -6001 because this callback supplies only a
            // message.
            rewardListener.onRenderFail(-6001, msg);
        }
    }


    @Override
    public void onRenderSuccess(TemplateAd ad) {
        if(rewardListener != null){
            rewardListener.onRenderSuccess(ad);
        }
    }

    @Override
    public void onShowFailed(String msg) {
        // Show failures go to the base class's adListener as onVideoError, not to rewardListener.
        if(adListener != null){
            adListener.onVideoError();
        }
    }



    @Override
    public void release() {
        super.release();
    }

    /**
     * 清理监听器
     */
    @Override
    public void onDestroy() {
        // After both listeners are cleared, every notification in this class is skipped by its
        // null check, though rendering and downloading still proceed if a load is in flight.
        adListener = null;
        rewardListener = null;
    }


    @Override
    public Map<String, Boolean> getLoadedMap() {
        // loadedMap and failedMap are static, so all RewardVideoAd instances share one pair of
        // maps; getRenderedMap hands out failedMap.
        return loadedMap;
    }

    @Override
    public Map<String, Boolean> getRenderedMap() {
        return failedMap;
    }





    public final void loadBids(final CreativeLoadListener listener) {
        try {
            // The impression is built from appContext and adConfig by the shared AdRequestBuilder
            // instance. Any throwable here or inside requestAd ends in loadFailed with the
            // exception text.
            AdData.BidRequest.Imp imp = AdRequestBuilder.SingletonHolder.getInstance().buildRewardedImp(appContext, adConfig);

            // 发起广告请求
            requestAd(appContext, imp, new BidLoadListener() {
                @Override
                public void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> bids) {
                    // 交还给原调用者
                    deliverBids(RewardVideoAd.this, bids, listener);
                }

                // Request failures reach the caller's listener unchanged; with a null listener
                // they are dropped.
                @Override
                public void onFailed(int code, String message) {
                    // 通知失败
                    if (listener != null) {
                        listener.onFailed(code, message);
                    }
                }
            });


        } catch (Throwable e) {
            loadFailed("请求失败: " + e);
        }
    }

    /**
     * 激励视频广告加载入口方法
     *
     * @param rewardedAdListener 激励视频事件回调接口，用于接收广告生命周期事件
     * @param biddingFlag        竞价标志
     */
    public void loadAd(final BXRewardAdListener rewardedAdListener, boolean biddingFlag) {
        // The callbacks below read the rewardListener field, not this parameter, so a later loadAd
        // or onDestroy changes who is notified.
        this.rewardListener = rewardedAdListener;
        this.biddingFlag = biddingFlag;
        loadBids(new CreativeLoadListener() {
            /* 数据就绪：初始化广告数据并开始渲染 */
            @Override
            public void onReady() {
                try {
                    // The ad is built only when the base bid field is set; getCurrentBid and
                    // getBid read the same field. onLoadSuccess fires before render() is called,
                    // so the listener gets the ad before render outcomes triggered by that call.
                    if (getCurrentBid(RewardVideoAd.this) != null) {
                        showableAd = createTemplateAd(player);
                        if (rewardListener != null) {
                            rewardListener.onLoadSuccess(showableAd);
                        }
                        // 开始渲染
                        render();
                    } else {
                        loadFailed("图片广告内容为空");
                    }

                } catch (Throwable e) {
                    // Any throwable while building or rendering becomes loadFailed with the
                    // exception text, which can happen after onLoadSuccess has already fired.
                    reportRequestError(RewardVideoAd.this, "数据请求出错: " + e);
                }
            }


            /* 视频数据就绪：初始化视频素材并下载资源 */
            @Override
            public void onVastReady(VastDocument.Ad.InLine data) {
                try {
                    // A bid and non-null VAST inline data are both required; otherwise the load
                    // fails with a message.
                    if (getBid(RewardVideoAd.this) != null && data != null) {
                        // This ad is a local and is not stored in showableAd. The resource
                        // download starts only after the listener has been told of success.
                        final TemplateAd ad = createRewardAd(data, player);
                        if (rewardListener != null) {
                            // 视频加载成功
                            rewardListener.onLoadSuccess(ad);
                        }
                        // 下载资源文件
                        downloadResource(data, ad);
                    } else {
                        loadFailed("视频广告内容为空");
                    }

                } catch (Throwable e) {
                    reportVideoError(RewardVideoAd.this, "数据请求出错: " + e);
                }
            }



            /* 数据加载失败回调：转发错误信息给上层监听者 */
            @Override
            public void onFailed(int errCode, String errMsg) {
                // The null check goes through getRewardListener, which reads the same
                // rewardListener field that the next line uses.
                if (getRewardListener(RewardVideoAd.this) != null) {
                    rewardListener.onLoadFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Each static helper below forwards to one instance field or base-class method. The four
     * report helpers all call loadFailed; getCurrentBid/getBid and getPlayer/getDisplayStrategy
     * are pairs that return the same field.
     */
    public static void deliverBids(RewardVideoAd rewardVideoAd, List<AdData.BidResponse.SeatBid.Bid> bids, CreativeLoadListener listener) {
        rewardVideoAd.handleBidList(bids, listener);
    }

    public static BXRewardAdListener getRewardListener(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.rewardListener;
    }

    public static AdData.BidResponse.SeatBid.Bid getCurrentBid(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.bid;
    }

    public static AdData.BidResponse.SeatBid.Bid getBid(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.bid;
    }

    public static void reportVideoError(RewardVideoAd rewardVideoAd, String error) {
        rewardVideoAd.loadFailed(error);
    }

    public static void reportRequestError(RewardVideoAd rewardVideoAd, String error) {
        rewardVideoAd.loadFailed(error);
    }

    public static void reportLoadError(RewardVideoAd rewardVideoAd, String error) {
        rewardVideoAd.loadFailed(error);
    }

    public static void reportFailure(RewardVideoAd rewardVideoAd, String error) {
        rewardVideoAd.loadFailed(error);
    }

    public static DisplayStrategy getPlayer(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.player;
    }

    public static DisplayStrategy getDisplayStrategy(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.player;
    }

    public static TemplateAd getShowableAd(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.showableAd;
    }

    /**
     * Returns the ad it stores, so a caller can assign and use it in one expression.
     */
    public static TemplateAd setShowableAd(RewardVideoAd rewardVideoAd, TemplateAd ad) {
        rewardVideoAd.showableAd = ad;
        return ad;
    }

    public static void startRender(RewardVideoAd rewardVideoAd) {
        rewardVideoAd.render();
    }

    public static TemplateAd buildTemplateAd(RewardVideoAd rewardVideoAd, DisplayStrategy strategy) {
        return rewardVideoAd.createTemplateAd(strategy);
    }

    public static TemplateAd buildRewardAd(RewardVideoAd rewardVideoAd, VastDocument.Ad.InLine data, DisplayStrategy strategy) {
        return rewardVideoAd.createRewardAd(data, strategy);
    }

    public static void startDownload(RewardVideoAd rewardVideoAd, VastDocument.Ad.InLine data, TemplateAd ad) {
        rewardVideoAd.downloadResource(data, ad);
    }

}
