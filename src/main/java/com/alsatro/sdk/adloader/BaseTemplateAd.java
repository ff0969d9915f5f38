/*
 * Extends the bid pipeline to turn the first loaded bid into a showable TemplateAd, for either an
 * HTML or a VAST video creative. handleBidList records the request time, response id and validity
 * window, then parses VAST or signals onReady for HTML. render builds the HTML markup, or
 * downloadResource fetches video material; both end in renderAd, which marks the ad ready. The
 * anonymous TemplateAd objects from createTemplateAd and createRewardAd read this instance's
 * fields at show time and pass to a DisplayStrategy. Load, render and show failures report -6001
 * and then call abstract hooks the subclass implements.
 */
package com.alsatro.sdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.display.DisplayStrategy;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.vast.MaterialLoader;
import com.alsatro.sdk.vast.VastParser;
import com.alsatro.sdk.omsdk.OmSdkScriptLoader;
import com.iab.omid.library.domobcn.ScriptInjector;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseTemplateAd extends BaseAd {
    /**
     * Regenerated on each handleBidList; it keys the loaded and rendered maps and is cleared by
     * release.
     */
    public String responseId = "";
    /**
     * Valid-until is requestTime + timeout; setBidParams and isExposureValid both depend on it.
     */
    public long requestTime = 0L; // 广告请求成功的时间
    public AdData.BidResponse.SeatBid.Bid bid;
    /**
     * Stays 0 until reportWin stores the winning price; render substitutes it into the markup and
     * both show paths pass it on.
     */
    public double price = 0;
    public DisplayStrategy player;
    public Context appContext;
    /**
     * Shared by downloadResource and the video show path; a video ad can be shown if at least one
     * of localVideoFile or videoUrl is set.
     */
    public File localVideoFile;
    public String videoUrl;
    public BXAdConfig adConfig;
    public TemplateAd showableAd;
    public String adMarkup;
    /**
     * Set by either listener setter on the created ad, so the last one set wins; release clears
     * it.
     */
    public BXTemplateAd.BaseAdListener adListener;

    public void setPlayer(DisplayStrategy player) {
        this.player = player;
    }

    public abstract void onRenderSuccess(TemplateAd ad);

    public abstract void onRenderFailed(String msg);

    /**
     * 加载失败,回调结果上报
     *
     * @param msg
     */
    public void loadFailed(String msg) {
        AdsLogger.error(getTag() + msg);
        if (null != eventReporter) {
            // Load failures go to the event reporter under the "load" type with -6001 before the
            // subclass hook runs.
            eventReporter.onLoadFail("load", -6001, msg);
        }
        onLoadFailed(-6001, msg);
    }

    public abstract void onLoadFailed(int code, String msg);

    /**
     * 展示失败,回调结果上报
     *
     * @param msg
     */
    public void showFailed(String msg) {
        AdsLogger.error(getTag() + msg);
        if (null != eventReporter) {
            // Unlike load and render failures, the reported show message carries the tag prefix.
            eventReporter.onShowFail(-6001, getTag() + msg);
        }
        onShowFailed(msg);
    }

    /**
     * 渲染失败,回调结果上报
     *
     * @param msg
     */
    public void renderFailed(String msg) {
        AdsLogger.error(getTag() + msg);
        if (null != renderReporter) {
            renderReporter.onRenderFail(-6001, msg);
        }
        onRenderFailed(msg);
    }

    public abstract void onShowFailed(String msg);

    /**
     * 将出价和有效期设置到广告对象
     */
    public void setBidParams(TemplateAd ad) {
        // Needs both ad and bid; for example, requestTime 10,000 and timeout 5,000 give a valid
        // time of 15,000.
        if (null == ad) return;
        if (null == bid) return;
        ad.setBidPrice(bid.getPrice());// 设定出价
        ad.setAdValidTime(requestTime + timeout);
    }

    /**
     * 将关键数据传给宿主，做展示时的填充
     */
    public void setShowParams(TemplateAd ad) {
        if (null == ad) return;
        if (null == bid) return;
        ad.setBidPrice(bid.getPrice());// 设定出价
        ad.setAdValidTime(requestTime + timeout);
        // Same as setBidParams, plus material type 4; the video ad uses this one.
        ad.setMaterialType(4);
    }

    /**
     * 告知竞败
     */
    public void reportBiddingFailed(double price, int reason) {
        if (bid != null) {
            // The loss notice goes to the bid's lurl with the caller's price and reason code.
            ImpressionReporter.reportBid(bid.getLurl(), price, false, reason);
        } else {
            AdsLogger.error(getTag() + "AD对象为空,竞价失败无法上报");
        }
    }

    /**
     * 上报竞价成功
     */
    public void reportWin(double price) {
        // The price is kept even when bid is null, so a later render still substitutes it.
        this.price = price;
        if (bid != null) {
            ImpressionReporter.reportBidWin(bid.getNurl(), this.price);
        } else {
            AdsLogger.error(getTag() + "AD对象为空,竞价成功上报失败");
        }
    }

    public TemplateAd createTemplateAd(DisplayStrategy strategy) {
        // Every call on the returned HTML ad routes back into this instance, so it reads this
        // instance's fields at call time.
        TemplateAd ad = new TemplateAd() {
            @Override
            public boolean isReady() {//非视频广告,参考isReady逻辑
                // ready is set only by renderAd, so an ad is ready only after rendering and while
                // still within the validity window.
                return ready && isExposureValid(requestTime,getTag());
            }

            @Override
            public void showInteractionAd(Activity activity) {
                showAd(activity);
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                showAd(activity);
            }

            @Override
            public void setRewardAdListener(BXTemplateAd.RewardAdListener listener) {
                adListener = listener;
            }

            @Override
            public void setInteractionAdListener(BXTemplateAd.InteractionAdListener listener) {
                adListener = listener;
            }

            public final void showAd(Activity activity) {
                // The show start event fires on every show attempt, before any check, including
                // attempts that go on to fail.
                try {
                    if (null != eventReporter) {
                        eventReporter.onShowStart();
                    }
                    String msg = "";
                    // Checks run in order bid, markup, readiness, expiry and activity; the first
                    // one that fails picks the message passed to showFailed.
                    if (bid != null) {// 广告数据
                        if (TextUtils.isEmpty(adMarkup)) {// 视频内容
                            msg = "视频内容为空,播放失败";
                        } else if (isReady()) {// 广告是否过期
                            if (isExposureValid(requestTime, getTag())) {
                                if (null != activity) {
                                    // Shows adMarkup as built by render, which includes the price
                                    // and, when supported, the OM script.
                                    strategy.showImageAd(activity, adMarkup, bid, price,
                                            responseId, adListener);
                                    return;
                                }
                                msg = "传入的Activity为空,视频播放失败";
                            } else {
                                msg = "广告已过期,播放失败";
                            }
                        } else {
                            msg = "广告已过期,播放失败";
                        }
                    } else {
                        msg = "广告数据为空,视频播放失败";
                    }
                    showFailed(msg);
                } catch (Throwable throwable) {
                    AdsLogger.error(getTag() + "广告显示出现异常 : " + throwable);
                }
            }

            @Override
            public void destroy() {
                // 释放资源
                release();
            }

            @Override
            public void biddingSuccess(double price) {
                reportWin(price);
            }

            @Override
            public void biddingFailed(double price, int reason) {
                reportBiddingFailed(price, reason);
            }
        };
        // Uses the current requestTime, so the ad should be created after handleBidList for its
        // valid time to mean anything.
        setBidParams(ad);
        return ad;
    }

    /**
     * 视频广告对象的创建
     *
     * @return 返回的广告对象
     */
    public TemplateAd createRewardAd(VastDocument.Ad.InLine inLine, DisplayStrategy strategy) {
        // The video ad keeps the parsed InLine for the display strategy, which also gets the
        // config, file, URL and request time.
        TemplateAd ad = new TemplateAd() {
            @Override
            public boolean isReady() {//视频广告,参考isReady逻辑
                //判断广告是否过期等逻辑
                return ready && isExposureValid(requestTime, getTag());
            }

            @Override
            public void showInteractionAd(Activity activity) {
                showAd(activity);
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                showAd(activity);
            }

            @Override
            public void setRewardAdListener(BXTemplateAd.RewardAdListener listener) {
                adListener = listener;
            }

            @Override
            public void setInteractionAdListener(BXTemplateAd.InteractionAdListener listener) {
                adListener = listener;
            }

            public final void showAd(Activity activity) {
                try {
                    if (null != eventReporter) {
                        eventReporter.onShowStart();
                    }
                    String msg;
                    // A null config, bid or InLine blocks showing before the media checks run.
                    if (adConfig == null || bid == null || inLine == null) {//广告数据
                        msg = "视频播放失败，资源为空";
                    } else if (null == localVideoFile && TextUtils.isEmpty(videoUrl)) {
                        msg = "视频本地文件和链接都为空,播放失败";
                    } else if (isReady()) {
                        if (isExposureValid(requestTime, getTag())) {
                            if (null != activity) {
                                strategy.showVideoAd(activity, adConfig, inLine, bid, videoUrl,
                                        localVideoFile, requestTime, price,  responseId, adListener);
                                return;
                            }
                            msg = "传入的Activity为空,视频播放失败";
                        } else {
                            msg = "广告已过期,播放失败";
                        }
                    } else {
                        msg = "广告已过期,播放失败";
                    }
                    showFailed(msg);
                } catch (Throwable throwable) {
                    AdsLogger.error(getTag() + "广告显示出现异常 : " + throwable);
                }
            }

            @Override
            public void destroy() {
                //释放资源
                release();
            }

            @Override
            public void biddingSuccess(double price) {
                reportWin(price);
            }

            @Override
            public void biddingFailed(double price, int reason) {
                reportBiddingFailed(price, reason);
            }
        };
        // Sets material type as well as price and valid time.
        setShowParams(ad);
        return ad;
    }

    public abstract void onDestroy();

    /**
     * 当前页面的API和数据清除
     */
    @Override
    public void release() {
        // Only responseId, adConfig, localVideoFile, requestTime and adListener are reset; bid,
        // price, adMarkup and videoUrl keep their values. onDestroy then lets the subclass clean
        // up, and any exception is logged.
        try {
            AdsLogger.error(getTag() + "开始执行页面销毁接口");
            if (!TextUtils.isEmpty(responseId)) {
                responseId = "";
            }
            adConfig = null;
            localVideoFile = null;
            requestTime = 0;
            adListener = null;
            onDestroy();
        } catch (Throwable throwable) {
            AdsLogger.error(getTag() + "页面销毁异常: " + throwable);
        }
    }

    /**
     * Both maps are keyed by responseId and start at false for each new response.
     */
    public abstract Map<String, Boolean> getLoadedMap();

    public abstract Map<String, Boolean> getRenderedMap();

    /**
     * 缓存信息到本地
     */
    public void downloadResource(VastDocument.Ad.InLine inLine, TemplateAd ad) {
        // onDownloaded and onStreamUrl store their source and render. onDownloadedWithPlay stores
        // the file but renders only when preloadEnabled is true. onError becomes a render failure.
        new MaterialLoader(appContext, inLine, getTag(), new MaterialLoader.DownloadCallback() {
            @Override
            public void onDownloadedWithPlay(File localVideoFile, boolean preloadEnabled) {
                BaseTemplateAd.this.localVideoFile = localVideoFile;
                if (preloadEnabled) {
                    renderAd(ad);
                }
            }

            @Override
            public void onDownloaded(File localVideoFile) {
                BaseTemplateAd.this.localVideoFile = localVideoFile;
                renderAd(ad);
            }

            @Override
            public void onError(String msg) {
                renderFailed(msg);
            }

            @Override
            public void onStreamUrl(String videoUrl) {
                BaseTemplateAd.this.videoUrl = videoUrl;
                renderAd(ad);
            }
        }, renderReporter);
    }


    /**
     * 渲染成功回调
     */
    public void renderAd(TemplateAd ad) {
        // A null ad is ignored silently; ready is set before onRenderSuccess so the subclass sees
        // a ready ad.
        if (null != ad) {
            try {
                ad.setReady(true);
                onRenderSuccess(ad);
            } catch (Throwable throwable) {
                // An exception from the subclass's success handler is turned into a render
                // failure.
                renderFailed("渲染成功回调出现异常: " + throwable);
            }
        }
    }

    /**
     * 处理竞价结果
     *
     * @param bidList  竞价列表
     * @param listener 加载回调
     */
    public void handleBidList(List<AdData.BidResponse.SeatBid.Bid> bidList, CreativeLoadListener listener) {
        try {
            // Time and response id are set before validation, so they change even when this load
            // then fails.
            requestTime = System.currentTimeMillis();
            responseId = UUID.randomUUID().toString();
            AdsLogger.debug(getTag() + "广告请求成功的时间: " + requestTime + " ms" + ",responseId : " + responseId);
            String msg;
            if (bidList != null && bidList.size() > 0) {
                bid = bidList.get(0);
                if (null != bid && !TextUtils.isEmpty(bid.getAdm())) {
                    getLoadedMap().put(responseId, false);
                    getRenderedMap().put(responseId, false);
                    String vast = bid.getAdm();
                    // exp comes in seconds; for example, exp 300 gives 300,000 ms. A value of zero
                    // or less falls back to the default for the media type.
                    int exp = bid.getExp() * 1000;
                    // VAST is detected by an upper- or lower-case opening tag anywhere in the
                    // markup; everything else is treated as HTML.
                    if (vast.contains("<VAST") || vast.contains("<vast")) {
                        // 针对视频广告解析数据
                        timeout = exp > 0 ? exp : AdConstants.maxCacheAgeMillis;
                        // The parse result goes to the listener; onReady is not called on this
                        // path.
                        VastParser.getInstance().parseVast(vast, listener);
                        if (null != eventListener) {
                            eventListener.setMediaType("video");
                        }
                        return;
                    }
                    timeout = exp > 0 ? exp : AdConstants.cacheTtlMillis;
                    // 针对图文广告
                    if (null != listener) {
                        // HTML creatives need no parsing, so the listener is told at once that
                        // they are ready.
                        listener.onReady();
                    }
                    if (null != eventListener) {
                        eventListener.setMediaType("image");
                    }
                    return;
                }
                msg = "广告内容为空";
            } else {
                msg = "视频数据为空";
            }
            // 回调异常哦
            loadFailed(msg);
        } catch (Throwable throwable) {
            loadFailed("视频数据解析异常: " + throwable);
        }
    }

    public BaseTemplateAd(Context context, BXAdConfig param) {
        super(context);
        // The application context is kept so loaders do not hold the caller's context.
        appContext = context.getApplicationContext();
        this.adConfig = param;
    }

    public void render() {
        try {
            AdsLogger.debug(getTag() + "开始渲染");
            String msg;
            if (null != bid) {
                adMarkup = bid.getAdm();
                if (TextUtils.isEmpty(adMarkup)) {
                    msg = "广告内容为空";
                } else {
                    // The price as a string is formatted by PriceFormatter, then every
                    // ${AUCTION_PRICE} placeholder is replaced with it.
                    String replaceStr = "" + price;
                    replaceStr = PriceFormatter.format(replaceStr);
                    adMarkup = adMarkup.replace("${AUCTION_PRICE}", replaceStr);
                    // 广告内容
                    adMarkup = String.format(
                            "<html> <body style='margin:0;padding:0'>%s</body></html>",
                            adMarkup);
                    try {
                        // 开始加载WebView,需要添加OM参数验证
                        if (null != bid && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                            String omSdkJs = OmSdkScriptLoader.readOmSdkScript(appContext);
                            adMarkup = ScriptInjector.injectScriptContentIntoHtml(omSdkJs, adMarkup);
                        } else {
                            AdsLogger.error(getTag() + "当前广告不支持OM验证");
                        }
                    } catch (Throwable throwable) {
                        AdsLogger.error(getTag() + "使用OM-SDK加载WebView异常 : " + throwable);
                    } finally {
                        // Runs whether injection worked or threw, so the ad still renders without
                        // the OM script; if showableAd is null, renderAd does nothing.
                        renderAd(showableAd);
                    }
                    return;
                }
            } else {
                msg = "广告对象为空";
            }
            // Reached when there is no bid or its markup is empty.
            renderFailed(msg);
        } catch (Throwable throwable) {
            // 回调异常哦
            renderFailed("广告渲染异常: " + throwable);
        }
    }
}
