/*
 * Loads an interstitial ad through BaseTemplateAd and shows it with the DialogDisplayStrategy set
 * in the constructor. loadInteraction stores the listener and calls requestBids, which builds the
 * impression and hands the bid list to the inherited handleBidList. Its CreativeLoadListener
 * builds and renders a template ad for image creatives, or builds a video ad and downloads its
 * resources for VAST. The overridden hooks route results to the interaction listener or
 * adListener, and the two static flag maps are shared by all instances.
 */
package com.alsatro.sdk.adimpl;

import android.content.Context;

import com.alsatro.sdk.adloader.BaseTemplateAd;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.display.DialogDisplayStrategy;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.model.VastDocument;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏广告,请求竞价数据后按图片创意或视频创意分别处理
 */
public class InterstitialAd extends BaseTemplateAd {
    public final String logTag = "插屏广告->";

    public BXInteractionAdListener interactionListener;

    /**
     * Static and shared by every InterstitialAd; the base class reaches readyFlags through
     * getLoadedMap and pendingFlags through getRenderedMap.
     */
    public static Map<String, Boolean> readyFlags = new ConcurrentHashMap<>();
    public static Map<String, Boolean> pendingFlags = new ConcurrentHashMap<>();

    public InterstitialAd(Context context, BXAdConfig config) {
        super(context, config);
        // Setting the player here means it exists before the load callbacks pass it to
        // createTemplateAd or createRewardAd.
        setPlayer(new DialogDisplayStrategy(eventReporter, renderReporter));
    }

    @Override
    public void onDestroy() {
        adListener = null;
        interactionListener = null;
    }

    @Override
    public Map<String, Boolean> getRenderedMap() {
        return pendingFlags;
    }

    @Override
    public Map<String, Boolean> getLoadedMap() {
        return readyFlags;
    }

    @Override
    public void onRenderSuccess(TemplateAd showableAd) {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(showableAd);
        }
    }

    @Override
    public void onRenderFailed(String errorMsg) {
        if (interactionListener != null) {
            // Render failures are reported with the fixed code -6001.
            interactionListener.onRenderFailed(-6001, errorMsg);
        }
    }

    @Override
    public void onLoadFailed(int code, String errorMsg) {
        if (interactionListener != null) {
            interactionListener.onLoadFailed(code, errorMsg);
        }
    }

    @Override
    public void onShowFailed(String errorMsg) {
        // The message is dropped; a show failure reaches adListener only as onVideoError.
        if (adListener != null) {
            adListener.onVideoError();
        }
    }

    @Override
    public String getTag() {
        return logTag;
    }

    @Override
    public void release() {
        super.release();
    }

    public final void requestBids(final CreativeLoadListener listener) {
        try {
            AdRequestBuilder instance = AdRequestBuilder.SingletonHolder.getInstance();
            // Unlike the banner, the impression is built from context and config alone, with no
            // computed size.
            AdData.BidRequest.Imp imp = instance.buildBannerImp(appContext, adConfig);

            super.requestAd(appContext, imp, new BidLoadListener() {
                @Override
                public void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> allAds) {
                    // Choosing the bid and splitting image from VAST is left to the base class.
                    handleBidList(allAds, listener);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            });
        } catch (Throwable e) {
            loadFailed("请求失败: " + e);
        }
    }

    public void loadInteraction(final BXInteractionAdListener listener) {
        this.interactionListener = listener;
        requestBids(new CreativeLoadListener() {
            @Override
            public void onReady() {
                try {
                    if (bid != null) {
                        showableAd = createTemplateAd(player);

                        if (interactionListener != null) {
                            interactionListener.onLoadSuccess(showableAd);
                        }
                        render();
                    } else {
                        loadFailed("图片广告内容为空");
                    }
                } catch (Throwable e) {
                    // onLoadSuccess has already fired by the time render runs, so a render error
                    // reaches the listener after a load success.
                    loadFailed( "数据请求出错: " + e);
                }
            }

            @Override
            public void onVastReady(VastDocument.Ad.InLine inLine) {
                try {
                    if (bid != null && inLine != null) {
                        // Video ads come from createRewardAd; load success is reported before
                        // downloadResource fetches the media.
                        TemplateAd ad = createRewardAd(inLine, player);
                        if (interactionListener != null) {
                            interactionListener.onLoadSuccess(ad);
                        }
                        downloadResource(inLine, ad);
                    } else {
                        loadFailed("视频广告内容为空");
                    }
                } catch (Throwable e) {
                    loadFailed("数据请求出错: " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Bid failures keep their original code.
                if (interactionListener != null) {
                    interactionListener.onLoadFailed(code, msg);
                }
            }
        });
    }
}
