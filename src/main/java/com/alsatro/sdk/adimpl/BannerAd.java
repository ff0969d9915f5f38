/*
 * Loads one banner ad. initView sizes the view from the screen width, requestBid asks for bids and
 * keeps the first one, and its markup decides the branch: VAST markup goes to VastParser for
 * video, anything else is an image. loadBanner runs these in order, and its CreativeLoadListener
 * wraps the bid in a TemplateAd and passes it to an image or video renderer. On the video path,
 * MaterialLoader fetches media and renderVideo runs once a file or stream URL exists. Most
 * failures go through reportError to the banner listener with code -6001, and release clears
 * per-request fields.
 */
package com.alsatro.sdk.adimpl;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.banner.BannerVideoAd;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.BannerSize;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.vast.MaterialLoader;
import com.alsatro.sdk.vast.VastParser;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BannerAd extends BaseAd {
    /**
     * First bid of the latest response. release sets it to null, so every TemplateAd method checks
     * it again before use.
     */
    public AdData.BidResponse.SeatBid.Bid bid;

    /**
     * Set by initView and 0 until it runs; both are passed to the bid builder and the renderers.
     */
    public int width, height;
    /**
     * Filled by the MaterialLoader callbacks; renderVideo needs either a non-empty videoUrl or a
     * non-null videoFile.
     */
    public String videoUrl;
    public File videoFile;

    public BXBannerAdListener bannerListener;
    public BXAdConfig config;
    public Context context;
    public BannerVideoAd bannerRender;
    public com.alsatro.sdk.banner.BannerImageAd templateRender;
    public BXTemplateAd.AdListener templateListener;
    public final String logTag = "Banner->";
    /**
     * Static, so one map is shared by every BannerAd in the process, keyed by responseId.
     */
    public static Map<String, Boolean> readyFlags = new ConcurrentHashMap<>();
    public static Map<String, Boolean> pendingFlags = new ConcurrentHashMap<>();
    /**
     * A fresh UUID for each bid response; it keys both flag maps and is passed to the renderers.
     */
    public String responseId = "";
    /**
     * Time the bid response arrived; adValidTime is derived from it, and release resets it to 0.
     */
    public long requestTime = 0L;

    public BannerAd(Context context, BXAdConfig bXAdConfig) {
        super(context);
        this.context = context;
        config = bXAdConfig;
    }

    @Override
    public String getTag() {
        return logTag;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps the standard banner's aspect ratio at the screen width minus 40. For example, a 320x50
     * size on a 1080-wide screen gives width 1040, ratio 3.25 and height ceil(162.5) = 163.
     */
    public final void initView() {
        try {
            BannerSize standardBanner = BannerSize.STANDARD_BANNER;
            int oriWidth = standardBanner.getWidth();
            int oriHeight = standardBanner.getHeight();
            int dp40 = 40;
            width = AppInfoUtils.getScreenWidth(context) - dp40;
            float ratio = (float) width / oriWidth;
            // Rounding up keeps the height from falling below the scaled value.
            height = (int) Math.ceil(oriHeight * ratio);
            AdsLogger.debug(logTag + "View实际展示尺寸,宽度 : " + width + " ,height : " + height);
        } catch (Throwable e) {
            reportError("initView()->异常 : " + e);
        }
    }

    /**
     * Builds the impression from the width and height computed in initView, so initView must run
     * first. Otherwise both are still 0.
     */
    public final void requestBid(final CreativeLoadListener creativeLoadListener) {
        try {
            AdData.BidRequest.Imp imp = AdRequestBuilder.SingletonHolder.getInstance()
                    .buildImp(config, width, height);

            super.requestAd(context,imp, new BidLoadListener() {
                @Override
                public void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> allAds) {
                    try {
                        // The timestamp and ID are set for every response, even an empty one,
                        // before any checks.
                        requestTime = getCurrentTime();
                        //生成本次广告的响应ID
                        responseId = UUID.randomUUID().toString();
                        AdsLogger.debug(logTag + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);

                        // Only the first bid is used; any others in the list are ignored.
                        if (allAds != null && allAds.size() > 0) {
                            bid = allAds.get(0);
                            if (bid != null && !TextUtils.isEmpty(bid.getAdm())) {
                                // This response starts as neither ready nor pending.
                                readyFlags.put(responseId, false);
                                pendingFlags.put(responseId, false);

                                String adm = bid.getAdm();
                                //广告超时间隔过期时间
                                int expireTime = bid.getExp() * 1000;
                                // A case-sensitive substring test for either spelling anywhere in
                                // adm picks video; any other markup is treated as an image.
                                if (adm.contains("<VAST") || adm.contains("<vast")) {
                                    //VAST视频广告
                                    if (expireTime > 0) {
                                        timeout = expireTime;
                                    } else {
                                        timeout = AdConstants.maxCacheAgeMillis;
                                    }
                                    // The parser reports back through creativeLoadListener, and
                                    // onVastReady then builds the video path.
                                    VastParser.getInstance().parseVast(adm, creativeLoadListener);
                                    if (eventListener != null) {
                                        eventListener.setMediaType("video");
                                    }
                                } else {
                                    //图片广告
                                    if (expireTime > 0) {
                                        timeout = expireTime;
                                    } else {
                                        timeout = AdConstants.cacheTtlMillis;
                                    }

                                    if (creativeLoadListener != null) {
                                        // The image path needs no parsing, so the listener is told
                                        // right away, on this callback's thread.
                                        creativeLoadListener.onReady();
                                    }
                                    if (eventListener != null) {
                                        eventListener.setMediaType("image");
                                    }
                                }

                            } else {
                                // reportError reaches the caller only because loadBanner sets
                                // bannerListener before requesting.
                                reportError("广告adm数据为空");
                            }
                        } else {
                            reportError("视频数据为空");
                        }
                    } catch (Throwable e) {
                        reportError("数据解析异常: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Bid failures keep their original code rather than the -6001 used by
                    // reportError.
                    if (creativeLoadListener != null) {
                        creativeLoadListener.onFailed(code, msg);
                    }
                }
            });
        } catch (Throwable e) {
            reportError("请求失败 : " + e);
        }
    }

    public void loadBanner(final BXBannerAdListener bXBannerAdListener, boolean isBidding) {
        this.bannerListener = bXBannerAdListener;
        // Stores whether this load takes part in bidding, in a field inherited from BaseAd.
        this.biddingFlag = isBidding;
        try {
            initView();
            requestBid(new CreativeLoadListener() {
                @Override
                public void onReady() {
                    try {
                        if (bid != null) {
                            // Handle given to the caller: readiness, destroy, and win or loss
                            // reporting for this bid.
                            final TemplateAd ad = new TemplateAd() {
                                @Override
                                public boolean isReady() {
                                    // Ready only when the ready flag holds and the isExposureValid
                                    // check on requestTime passes.
                                    boolean result = ready && isExposureValid(requestTime, logTag);
                                    return result;
                                }

                                @Override
                                public void destroy() {
                                    if (templateRender != null) {
                                        templateRender.destroy();
                                    }
                                    // Clears this BannerAd's fields too, so later bidding calls
                                    // take the null-bid branch and only log.
                                    BannerAd.this.release();
                                }

                                @Override
                                public void biddingSuccess(double price) {
                                    if (bid != null) {
                                        // The win is reported to the bid's nurl with the price the
                                        // caller supplies.
                                        ImpressionReporter.reportBidWin(bid.getNurl(), price);
                                    } else {
                                        AdsLogger.error(logTag + "AD对象为空,无法渲染广告,无法上报竞价成功");
                                    }
                                }

                                @Override
                                public void biddingFailed(double price, int winNotice) {
                                    if (bid != null) {
                                        // The loss goes to the bid's lurl with the caller's price,
                                        // false and the winNotice code.
                                        ImpressionReporter.reportBid(bid.getLurl(), price, false, winNotice);
                                    } else {
                                        AdsLogger.error(logTag + "AD对象为空,竞价失败无法上报");
                                    }
                                }

                                @Override
                                public void setTemplateAdListener(BXTemplateAd.AdListener listener) {
                                    if (templateRender != null) {
                                        templateRender.setAdListener(listener);
                                    }
                                }
                            };

                            if (bid != null) {
                                ad.bidPrice = bid.getPrice();
                            }

                            // Example: requestTime 1,000,000 and timeout 30,000 give adValidTime
                            // 1,030,000.
                            ad.adValidTime = requestTime + timeout;

                            // A new image renderer is made for each ready response and replaces
                            // templateRender.
                            templateRender = new com.alsatro.sdk.banner.BannerImageAd(eventReporter, renderReporter);

                            // bannerListener is handed to the renderer, so render results reach
                            // the caller from there.
                            templateRender.load(context, responseId, timeout, requestTime, width, height, bid, ad, bannerListener);
                        } else {
                            reportError("图片广告内容为空");
                        }
                    } catch (Throwable e) {
                        reportError("图片广告数据处理异常: " + e);
                    }
                }

                @Override
                public void onVastReady(final VastDocument.Ad.InLine inLine) {
                    try {
                        if (bid != null && inLine != null) {
                            final TemplateAd ad = new TemplateAd() {
                                @Override
                                public boolean isReady() {
                                    return ready && isExposureValid(requestTime, logTag);
                                }

                                @Override
                                public void destroy() {
                                    if (bannerRender != null) {
                                        bannerRender.destroy();
                                    }
                                    BannerAd.this.release();
                                }

                                @Override
                                public void biddingSuccess(double price) {
                                    if (bid != null) {
                                        ImpressionReporter.reportBidWin(bid.getNurl(), price);
                                        if (bannerRender != null) {
                                            // The video renderer also keeps the winning price.
                                            bannerRender.setPrice(price);
                                        }
                                    } else {
                                        AdsLogger.error(logTag + "AD对象为空,无法渲染广告,无法上报竞价成功");
                                    }
                                }

                                @Override
                                public void biddingFailed(double price, int winNotice) {
                                    if (bid != null) {
                                        ImpressionReporter.reportBid(bid.getLurl(), price, false, winNotice);
                                    } else {
                                        AdsLogger.error(logTag + "AD对象为空,竞价失败无法上报");
                                    }
                                }

                                @Override
                                public void setTemplateAdListener(BXTemplateAd.AdListener listener) {
                                    if (bannerRender != null) {
                                        bannerRender.setAdListener(listener);
                                    }
                                }
                            };

                            ad.bidPrice = bid.getPrice();
                            ad.adValidTime = requestTime + timeout;
                            // Only the video path sets materialType, here to 4.
                            ad.materialType = 4;

                            // Created before the download so onDownloadedWithPlay can give it the
                            // file.
                            bannerRender = new BannerVideoAd(eventReporter, renderReporter);

                            // The loader is not kept; its callbacks alone drive rendering.
                            new MaterialLoader(context, inLine, logTag, new MaterialLoader.DownloadCallback() {
                                @Override
                                public void onError(String message) {
                                    reportError(message);
                                }

                                @Override
                                public void onStreamUrl(String url) {
                                    // Streaming renders at once from the URL, even though
                                    // videoFile may still be null.
                                    videoUrl = url;
                                    renderVideo(ad, inLine);
                                }

                                @Override
                                public void onDownloadedWithPlay(File file, boolean useUrl) {
                                    videoFile = file;
                                    if (bannerRender != null) {
                                        bannerRender.setVideoFile(file);
                                    }
                                    // When useUrl is false, the file is only attached to the
                                    // renderer and rendering is not started here.
                                    if (useUrl) {
                                        renderVideo(ad, inLine);
                                    }
                                }

                                @Override
                                public void onDownloaded(File file) {
                                    videoFile = file;
                                    renderVideo(ad, inLine);
                                }
                            }, renderReporter);

                        } else {
                            reportError("视频广告内容为空");
                        }
                    } catch (Throwable e) {
                        reportError("视频广告数据处理异常: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (bXBannerAdListener != null) {
                        bXBannerAdListener.onFailed(code, msg);
                    }
                }
            });
        } catch (Throwable e) {
            reportError("数据请求出错 : " + e);
        }
    }

    public final void renderVideo(TemplateAd ad, VastDocument.Ad.InLine inLine) {
        try {
            // bid is checked too, so a call after release reports a failure instead of rendering.
            if (bannerRender != null && ad != null && inLine != null && bid != null && (videoFile != null || !TextUtils.isEmpty(videoUrl))) {
                bannerRender.initAd(context, ad, inLine, bid, videoUrl, videoFile, timeout, requestTime, responseId, width, height, bannerListener);
            } else {
                reportError("视频资源获取失败");
            }
        } catch (Throwable e) {
            reportError("渲染成功后处理异常: " + e);
        }
    }

    @Override
    public void release() {
        try {
            AdsLogger.error(logTag + "开始执行页面销毁接口");
            config = null;
            bannerListener = null;
            bid = null;
            videoFile = null;
            videoUrl = null;
            requestTime = 0L;
        } catch (Throwable e) {
            ErrorLogger.logError(logTag + "页面销毁异常: ", e);
        }
    }

    /**
     * Every failure routed here uses the fixed code -6001 whatever its cause; with no listener it
     * is only logged.
     */
    public final void reportError(String msg) {
        AdsLogger.error(logTag + msg);
        if (bannerListener != null) {
            bannerListener.onFailed(-6001, msg);
        }
    }

}
