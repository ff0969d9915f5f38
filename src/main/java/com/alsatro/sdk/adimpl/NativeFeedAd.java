/*
 * Loads one self-rendered native feed ad through the bid request path and parses the first bid's
 * adm JSON into a NativeAdData. It then hands the caller a DefaultNativeAd wrapper whose methods
 * call back into this instance. The intended order is loadAd, then the wrapper's
 * registerNativeAdInteraction, which stores the view and listener and runs trackExposure on the
 * main thread; a global layout listener there calls reportViewAppear and reportExposure once the
 * view is visible, and bindClick handles clicks. Exposure and click de-duplication is keyed by
 * responseId in two static maps shared by all instances, which loadAd seeds with false and release
 * removes.
 */
package com.alsatro.sdk.adimpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.DefaultNativeAd;
import com.alsatro.sdk.model.FeedMaterial;
import com.alsatro.sdk.model.NativeAdData;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.VerificationParams;
import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on members inherited from BaseAd (eventReporter, renderReporter, eventListener, timeout,
 * biddingFlag, requestAd, isExposureValid). Most static methods below only read or write one field
 * of the instance passed in.
 */
public class NativeFeedAd extends BaseAd {

    /**
     * 日志标记
     */
    public final String logTag = "自渲染信息流->";
    /**
     * 信息流自渲染类型广告是否上报曝光标识
     */
    public boolean appearReported;
    /**
     * 管理当前广告是否曝光、点击的集合, 防止同一次广告多次触发曝光、点击
     */
    public static Map<String, Boolean> exposedMap = new ConcurrentHashMap<>();
    /**
     * Both maps are static, so every instance shares them. A responseId that is absent from a map
     * fails the containsKey checks in trackExposure and bindClick, so that ad then counts no
     * exposure or first click.
     */
    public static Map<String, Boolean> clickedMap = new ConcurrentHashMap<>();
    /**
     * 当前广告数据ID
     */
    public String responseId = "";
    /**
     * 竞胜价格
     */
    public double price = 0.0;

    /**
     * Used to build the request, as the application context for the OM session, and as the click
     * context fallback.
     */
    public Context context;

    /**
     * Read by loadAd to build the imp and by trackExposure for isCloseNativeViewClick. release
     * sets it to null, so a later trackExposure binds the click to the whole ad view.
     */
    public BXAdConfig adConfig;
    /**
     * 原生广告的View
     */
    public View adView;
    /**
     * 自渲染广告监听类
     */
    public BXNativeAdListener adListener;

    /**
     * Set by registerNativeAdInteraction and notified with onAdShow and onAdClick; adListener, by
     * contrast, receives only load success or failure.
     */
    public BXNativeAd.NativeAdListener nativeListener;
    /**
     * 解析后的广告数据
     */
    public NativeAdData material;
    /**
     * 解析后的bid对象
     */
    public AdData.BidResponse.SeatBid.Bid bid;
    /**
     * 布局监听器
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * 广告请求时间
     */
    public long requestTime = 0L;
    /**
     * OM SDK参数
     */
    public VerificationParams omVerification;

    /**
     * OM SDK广告统计操作类
     */
    public AdSession adSession;
    /**
     * 对外返回的广告对象
     */
    public DefaultNativeAd bidAd;

    /**
     * Only stores the arguments; nothing is requested until loadAd runs.
     */
    public NativeFeedAd(Context context, BXAdConfig adConfig) {
        super(context);
        this.context = context;
        this.adConfig = adConfig;
    }

    /**
     * This getter and the ones named Third, Backup, Alt and Second all return the same inherited
     * eventReporter.
     */
    public static AdEventCallback getEventCallback(NativeFeedAd ad) {
        return ad.eventReporter;
    }

    public static BXNativeAdListener getAdListener(NativeFeedAd ad) {
        return ad.adListener;
    }

    public static AdEventCallback getEventCallbackThird(NativeFeedAd ad) {
        return ad.eventReporter;
    }

    public static AdChainTracker getAdChainTracker(NativeFeedAd ad) {
        return ad.eventListener;
    }

    public static AdChainTracker getAdChainTrackerAlt(NativeFeedAd ad) {
        return ad.eventListener;
    }

    /**
     * Holds milliseconds: loadAd sets it to the bid's exp times 1000, so an exp of 600 gives
     * 600000.
     */
    public static long getExpireTime(NativeFeedAd ad) {
        return ad.timeout;
    }

    public static AdData.BidResponse.SeatBid.Bid getBid(NativeFeedAd ad) {
        return ad.bid;
    }

    public static NativeAdData getMaterial(NativeFeedAd ad) {
        return ad.material;
    }

    /**
     * Like every setter here, it writes the field and returns the value it was given.
     */
    public static BXNativeAd.NativeAdListener setNativeListener(NativeFeedAd ad, BXNativeAd.NativeAdListener listener) {
        ad.nativeListener = listener;
        return listener;
    }

    public static void notifyViewAppear(NativeFeedAd ad, View view) {
        ad.reportViewAppear(view);
    }

    public static View getAdView(NativeFeedAd ad) {
        return ad.adView;
    }

    /**
     * Wall-clock milliseconds, the same scale as timeout, so requestTime plus timeout gives the
     * expiry instant.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the live shared map itself, so changes made through it affect every instance.
     */
    public static Map getExposedMap() {
        return exposedMap;
    }

    public static BXNativeAd.NativeAdListener getNativeListener(NativeFeedAd ad) {
        return ad.nativeListener;
    }

    /**
     * Bypasses the exposedMap check that trackExposure performs; reportExposure has no repeat
     * guard of its own.
     */
    public static void triggerExposureStatic(NativeFeedAd ad) {
        ad.reportExposure();
    }

    public static void notifyFailed(NativeFeedAd ad, String msg) {
        ad.onRequestFailed(msg);
    }

    public static long setRequestTime(NativeFeedAd ad, long time) {
        ad.requestTime = time;
        return time;
    }

    /**
     * Must run on the main thread, because trackExposure registers a ViewTreeObserver listener and
     * sets click listeners.
     */
    public static void registerInteraction(NativeFeedAd ad, Context context, List list) {
        ad.trackExposure(context, list);
    }

    public static long setExpireTime(NativeFeedAd ad, long time) {
        ad.timeout = time;
        return time;
    }

    public static AdEventCallback getEventCallbackBackup(NativeFeedAd ad) {
        return ad.eventReporter;
    }

    public static AdRenderCallback getRenderCallback(NativeFeedAd ad) {
        return ad.renderReporter;
    }

    public static DefaultNativeAd setBidAd(NativeFeedAd ad, DefaultNativeAd obj) {
        ad.bidAd = obj;
        return obj;
    }

    public static DefaultNativeAd getBidAd(NativeFeedAd ad) {
        return ad.bidAd;
    }

    public static View setAdView(NativeFeedAd ad, View view) {
        ad.adView = view;
        return view;
    }

    public static VerificationParams setOmVerification(NativeFeedAd ad, VerificationParams obj) {
        ad.omVerification = obj;
        return obj;
    }

    public static double setPrice(NativeFeedAd ad, double price) {
        ad.price = price;
        return price;
    }

    public static VerificationParams getOmVerification(NativeFeedAd ad) {
        return ad.omVerification;
    }

    public static AdRenderCallback getRenderCallbackAlt(NativeFeedAd ad) {
        return ad.renderReporter;
    }

    public static AdData.BidResponse.SeatBid.Bid setBid(NativeFeedAd ad, AdData.BidResponse.SeatBid.Bid obj) {
        ad.bid = obj;
        return obj;
    }

    public static AdEventCallback getEventCallbackAlt(NativeFeedAd ad) {
        return ad.eventReporter;
    }

    public static AdEventCallback getEventCallbackSecond(NativeFeedAd ad) {
        return ad.eventReporter;
    }

    public static NativeAdData setMaterial(NativeFeedAd ad, NativeAdData obj) {
        ad.material = obj;
        return obj;
    }

    public static Context getContext(NativeFeedAd ad) {
        return ad.context;
    }

    public static String setResponseId(NativeFeedAd ad, String id) {
        ad.responseId = id;
        return id;
    }

    public static long getRequestTime(NativeFeedAd ad) {
        return ad.requestTime;
    }

    public static String getResponseId(NativeFeedAd ad) {
        return ad.responseId;
    }

    /**
     * Delegates to the inherited isExposureValid with the given start time and log tag.
     */
    public static boolean checkValidity(NativeFeedAd ad, long time, String msg) {
        return ad.isExposureValid(time, msg);
    }

    /**
     * Proceeds only when the wrapper exists, is ready and isExposureValid accepts requestTime. It
     * then fires, in order: the show and render success callbacks, onAdShow, the burl report, the
     * impression event URL and each imptracker, and finally the OM session.
     */
    public final void reportExposure() {
        try {
            // 判断广告对象不为空，且广告资源有效，才可进行回调
            if (bidAd != null && bidAd.isReady() && isExposureValid(requestTime, logTag)) {

                // SDK 回调日志上报、渲染监听、曝光回调
                AdEventCallback adEventCallback = eventReporter;

                // The inherited reporter is copied to a local and null-checked, because a load may
                // have run without one.
                if (adEventCallback != null) {
                    adEventCallback.onShowSuccess();
                }
                AdRenderCallback adRenderCallback = renderReporter;

                if (adRenderCallback != null) {
                    adRenderCallback.onRenderSuccess();
                }

                if (nativeListener != null) {
                    nativeListener.onAdShow();
                }

                // 自渲染信息流三方曝光上报
                if (bid != null) {
                    // price stays 0.0 unless biddingSuccess stored a winning price, so a flow
                    // without bidding reports burl with 0.0.
                    ImpressionReporter.reportExposure(price, bid.getBurl(), logTag + "三方");
                }
                // 自渲染信息流原始曝光上报
                if (material != null) {
                    AdsLogger.debug(logTag + "曝光事件上报竞胜价格 = " + price);
                    // The double is turned into a string by concatenation (12.5 becomes "12.5")
                    // before formatting, and the one formatted value is used for every URL report
                    // below.
                    String finalPrice = PriceFormatter.format(price + "");

                    // This URL is only set when an eventtracker with event 1 and method 1 was
                    // parsed; otherwise it was never assigned on the material.
                    ImpressionReporter.reportExposureUrl(finalPrice, material.getImpressionEventUrl(), logTag + "自定义Event");

                    List<String> extraList = material.getImpressionTrackers();
                    // A null or empty imptrackers list skips the loop, leaving the event URL above
                    // as the only raw-price report.
                    if (extraList != null && extraList.size() > 0) {
                        for (int i = 0; i < extraList.size(); i++) {
                            ImpressionReporter.reportExposureUrl(finalPrice, extraList.get(i), logTag);
                        }
                    }
                }


                // A separate try means an OM failure is only logged; the callbacks and reports
                // above have already gone out.
                try {
                    // OMSDK 事件上报
                    String msg = "";
                    // Needs three things together: verification params from an event 555 / method
                    // 2 tracker, a bid, and the bid's api list containing the OMID_1 number.
                    // adView is the measured view, so registerNativeAdInteraction must have set it
                    // first.
                    if (omVerification != null && bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        // Stored in the field so release can call finish on it.
                        adSession = AdSessionUtil.createNativeAdSession(context.getApplicationContext(), adView, omVerification, CreativeType.NATIVE_DISPLAY);

                        AdsLogger.error(logTag + "开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());

                        if (adSession != null) {
                            // The session is started before AdEvents is created, and loaded() is
                            // sent before impressionOccurred() on that one AdEvents object.
                            adSession.start();
                            msg = logTag + "OM-SDK start()";
                            AdsLogger.error(msg);
                            // 发送请求和曝光事件
                            AdEvents adEvents = AdEvents.createAdEvents(adSession);
                            if (adEvents != null) {
                                // 发送请求事件
                                adEvents.loaded();
                                // 发送曝光事件
                                adEvents.impressionOccurred();
                                msg = logTag + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                msg = logTag + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            msg = logTag + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        msg = logTag + "当前广告不支持OM验证";
                    }
                    // Whichever branch ran, its outcome message is logged once here.
                    AdsLogger.error(msg);
                } catch (Throwable th1) {
                    AdsLogger.error(logTag + "OM-SDK事件上报异常 : " + th1);
                }

            } else {
                // Reached both when no wrapper exists (for example after release) and when the ad
                // has expired.
                AdsLogger.error(logTag + "广告资源已过期,曝光无效,不上报也不回调");
            }
        } catch (Throwable e) {
            // Any failure in the callbacks or reports is logged and swallowed, so the layout
            // listener that called this keeps running normally.
            ErrorLogger.logError(logTag + "曝光事件处理异常 : ", e);
        }
    }

    /**
     * 信息流广告曝光监听事件
     */
    public final void reportViewAppear(View adView) {
        // The appearReported flag makes onViewAppear fire at most once per instance until release
        // resets it. If eventReporter is null, the flag stays false and a later call can still
        // fire.
        try {
            if (!appearReported && eventReporter != null) {
                // isShown checks that the view and all of its ancestors are visible and attached;
                // getGlobalVisibleRect then requires some part of it to be on screen.
                if (adView != null && adView.isShown()) {
                    // The rect is only an out parameter; its size is not checked, so a single
                    // visible pixel counts.
                    Rect usefulRect = new Rect();
                    // 判断是否曝光
                    if (adView.getGlobalVisibleRect(usefulRect)) {
                        appearReported = true;
                        eventReporter.onViewAppear();
                    }
                }
            }
        } catch (Throwable e) {
            AdsLogger.error(logTag + "reportAdViewAppear 异常: " + e.getMessage());
        }
    }

    @Override
    public void release() {
        // Clears per-load state but keeps context, adView and adListener, so the wrapper's destroy
        // leaves this instance able to run loadAd again.
        try {
            AdsLogger.error(logTag + "开始执行页面销毁接口");
            // Resetting the flag lets a later reportViewAppear on this instance fire again.
            appearReported = false;
            // 移除布局监听器
            if (adView != null && layoutListener != null) {
                // The stored layoutListener is removed only if one was saved in that field. The
                // listener added in trackExposure is saved there, and also removes itself once
                // exposure happens.
                adView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            // 结束OM SDK会话
            if (adSession != null) {
                // finish ends the OM session, and the field is nulled so that a second release
                // skips it.
                adSession.finish();
                adSession = null;
                AdsLogger.error(logTag + "OM-SDK finish()");
            }
            // After removal, this id fails the map checks, so a view still holding the click
            // listener opens the URL but no longer fires onAdClick or click trackers.
            if (!TextUtils.isEmpty(responseId)) {
                if (clickedMap != null) {
                    clickedMap.remove(responseId);
                }
                if (exposedMap != null) {
                    exposedMap.remove(responseId);
                }
                // Resetting to "" makes a second release skip the map removal.
                responseId = "";
            }
            // With bidAd nulled, a later reportExposure logs the expiry message instead of
            // reporting, and a later isReady call is no longer reachable through this instance.
            adConfig = null;
            bid = null;
            nativeListener = null;
            material = null;
            bidAd = null;
            requestTime = 0;
        } catch (Throwable e) {
            ErrorLogger.logError(logTag + "页面销毁异常: ", e);
        }
    }

    /**
     * 统计曝光、点击事件
     */
    public final void trackExposure(Context context, List<View> views) {
        // Does nothing but log when adView is null, so registerNativeAdInteraction must set adView
        // before this runs.
        try {
            if (adView != null) {
                // 监听器监听当前页面状态
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (adView != null) {
                                Rect usefulRect = new Rect();
                                // 判断是否曝光
                                if (adView.getGlobalVisibleRect(usefulRect)) {

                                    // Only an id that is present with the value false passes.
                                    // Example: loadAd puts id to false; the first layout pass with
                                    // the view visible fires reportViewAppear, marks true,
                                    // unregisters, then calls reportExposure, and any later pass
                                    // would fail this check.
                                    if (exposedMap != null && exposedMap.containsKey(responseId) && !exposedMap.get(responseId)) {
                                        // 检测曝光
                                        reportViewAppear(adView);
                                        // 添加曝光
                                        exposedMap.put(responseId, true);
                                        // 1. 取消当前监听
                                        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        // 2. 调上报曝光
                                        reportExposure();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // On error the listener is removed so a failing check does not repeat
                            // on every layout pass.
                            ErrorLogger.logError(logTag + "页面曝光出现异常 : ", e);
                            getAdView(NativeFeedAd.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                };
                // Nothing is checked at registration; the first visibility check waits for the
                // next global layout pass.
                adView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                // With isCloseNativeViewClick set and a non-empty list, only the listed views
                // receive clicks; otherwise the whole ad view does. Null entries in the list are
                // skipped inside bindClick.
                if (adConfig != null && adConfig.isCloseNativeViewClick() && views != null && views.size() > 0) {
                    AdsLogger.info(logTag + "开始给指定view设置点击事件,不再设置整个信息流View点击");
                    for (int i = 0; i < views.size(); i++) {
                        View view = views.get(i);
                        // 绑定点击事件
                        bindClick(context, view);
                    }
                } else {

                    // 绑定点击事件
                    bindClick(context, adView);
                }
            } else {
                AdsLogger.error(logTag + "信息流自渲染View获取为空");
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logTag + "点击事件出现异常 : ", e);
        }
    }

    @Override
    public String getTag() {
        // Returns the same text as logTag.
        return "自渲染信息流->";
    }

    /**
     * 加载广告
     *
     * @param isBidding 是否竞价
     */
    public void loadAd(BXNativeAdListener listener, boolean isBidding) {
        // biddingFlag is inherited; this class only stores it.
        this.adListener = listener;
        this.biddingFlag = isBidding;

        try {
            // The imp is built from adConfig by the shared builder, and the result arrives
            // asynchronously in the listener below.
            AdData.BidRequest.Imp imp = AdRequestBuilder.SingletonHolder.getInstance().buildNativeImp(context, adConfig);
            requestAd(context, imp, new BidLoadListener() {
                @Override
                public void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> bidList) {
                    try {
                        // 广告请求成功的时间
                        requestTime = now();
                        // A fresh UUID per response gives each load its own entries in the shared
                        // exposure and click maps.
                        responseId = UUID.randomUUID().toString();
                        AdsLogger.debug(logTag + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);
                        if (bidList != null && bidList.size() > 0) {

                            // Only the first bid is used; any others in the list are ignored.
                            bid = bidList.get(0);

                            if (bid != null && !TextUtils.isEmpty(bid.getAdm())) {
                                String adm = bid.getAdm();

                                try {
                                    // Seeding false is what lets the first exposure and the first
                                    // click pass the containsKey checks later.
                                    exposedMap.put(responseId, false);
                                    clickedMap.put(responseId, false);

                                    // 设置广告超时时间
                                    if (bid.getExp() > 0) {
                                        timeout = bid.getExp() * 1000;
                                    }
                                    AdsLogger.info(logTag + "原生广告数据 : " + adm);
                                    // 设置上报渲染方式为图片
                                    if (eventListener != null) {
                                        eventListener.setMediaType("image");
                                    }
                                    // Created before parsing, and filled field by field from the
                                    // "native" object.
                                    material = new NativeAdData();
                                    // 开始解析数据
                                    JSONObject admJson = new JSONObject(adm);

                                    // A missing or empty "native" object fails the request and
                                    // returns before any wrapper is built.
                                    JSONObject nativeObj = admJson.optJSONObject("native");
                                    if (nativeObj != null && nativeObj.length() > 0) {

                                        // 获取新的点击链接对象
                                        JSONObject linkObj = nativeObj.optJSONObject("link");

                                        if (linkObj != null && linkObj.length() > 0) {

                                            // org.json optString returns an empty string for a
                                            // missing key, so an absent url gives "" rather than
                                            // null.
                                            material.setClickUrl(linkObj.optString("url"));

                                            material.setClickFallbackUrl(linkObj.optString("fallback"));

                                            material.setClickTrackers(PlatformUtils.jsonArrayToList(linkObj.optJSONArray("clicktrackers")));
                                        }

                                        JSONArray assetArr = nativeObj.optJSONArray("assets");

                                        if (assetArr != null && assetArr.length() > 0) {
                                            for (int i = 0; i < assetArr.length(); i++) {
                                                JSONObject assetObj = assetArr.optJSONObject(i);

                                                if (assetObj != null && assetObj.length() > 0) {
                                                    // optInt returns 0 for a missing or non-numeric id,
                                                    // which matches no branch, so that asset is skipped.
                                                    int assetId = assetObj.optInt("id");
                                                    // 获取LogoUrl
                                                    if (assetId == 1) {
                                                        JSONObject imgObj = assetObj.optJSONObject("img");
                                                        if (imgObj != null && imgObj.length() > 0) {
                                                            material.setLogoUrl(imgObj.optString("url"));
                                                        }
                                                        // 获取标题
                                                    } else if (assetId == 2) {
                                                        JSONObject titleObj = assetObj.optJSONObject("title");
                                                        if (titleObj != null && titleObj.length() > 0) {
                                                            material.setTitle(titleObj.optString("text"));
                                                        }
                                                        // 获取描述
                                                    } else if (assetId == 3) {
                                                        JSONObject dataObj = assetObj.optJSONObject("data");
                                                        if (dataObj != null && dataObj.length() > 0) {
                                                            material.setDesc(dataObj.optString("value"));
                                                        }
                                                        // 获取点击文案
                                                    } else if (assetId == 4) {
                                                        JSONObject dataObj = assetObj.optJSONObject("data");
                                                        if (dataObj != null && dataObj.length() > 0) {
                                                            material.setClickText(dataObj.optString("value"));
                                                        }
                                                        // 获取图片数据
                                                    } else if (assetId == 5) {
                                                        JSONObject imgObj = assetObj.optJSONObject("img");

                                                        if (imgObj != null && imgObj.length() > 0) {
                                                            material.setImgUrl(imgObj.optString("url"));

                                                            // Missing w or h give 0 through optInt.
                                                            material.setImgWidth(imgObj.optInt("w"));

                                                            material.setImgHeight(imgObj.optInt("h"));
                                                        }
                                                        // 获取广告来源
                                                    } else if (assetId == 6) {
                                                        JSONObject dataObj = assetObj.optJSONObject("data");
                                                        if (dataObj != null && dataObj.length() > 0) {
                                                            material.setAdSource(dataObj.optString("value"));
                                                        }

                                                    }
                                                }
                                            }
                                        }

                                        JSONArray eventTrackersArray = nativeObj.optJSONArray("eventtrackers");
                                        if (eventTrackersArray != null && eventTrackersArray.length() > 0) {
                                            for (int i = 0; i < eventTrackersArray.length(); i++) {
                                                JSONObject eventTrackersObj = eventTrackersArray.optJSONObject(i);
                                                if (eventTrackersObj != null && eventTrackersObj.length() > 0) {
                                                    int event = eventTrackersObj.optInt("event");
                                                    int method = eventTrackersObj.optInt("method");
                                                    String url = eventTrackersObj.optString("url");
                                                    // With several matching trackers, the last URL wins,
                                                    // because each one overwrites the previous.
                                                    if (event == 1 && method == 1) {

                                                        material.setImpressionEventUrl(url);

                                                    } else if (event == 555 && method == 2) {

                                                        // A new VerificationParams is made for each matching
                                                        // tracker, so the last one wins. Its existence is
                                                        // one of the conditions reportExposure checks before
                                                        // starting an OM session.
                                                        omVerification = new VerificationParams();

                                                        omVerification.setVerifyUrl(url);

                                                        JSONObject ext = eventTrackersObj.optJSONObject("ext");

                                                        if (ext != null && ext.length() > 0) {
                                                            omVerification.setVendorKey(ext.optString("vendorKey"));

                                                            omVerification.setVerifyParams(ext.optString("verification_parameters"));
                                                        }
                                                        AdsLogger.info(logTag + "服务器返回的OM验证参数 : " + omVerification);
                                                    }
                                                }
                                            }
                                        }

                                        // 个性化的曝光上报
                                        JSONArray arr = nativeObj.optJSONArray("imptrackers");
                                        // Read later by reportExposure, which skips the loop when
                                        // this list is null or empty.
                                        material.setImpressionTrackers(PlatformUtils.jsonArrayToList(arr));
                                    } else {
                                        onRequestFailed(logTag + "广告返回native为空");
                                        return;
                                    }
                                    // 解析获取资源类型
                                    material.resolveActionType();
                                    AdsLogger.info(logTag + "原始广告数据解析完成 : " + material);
                                } catch (Throwable e) {
                                    // Any parse exception fails the request; the return stops
                                    // bidAd creation and the onSuccess callback.
                                    onRequestFailed(logTag + "数据解析异常: " + e);
                                    // 返回异常,结束当前请求,防止执行下方请求结束操作类
                                    return;
                                }
                                // The anonymous wrapper reads this instance's fields at call time,
                                // so values changed later by release or biddingSuccess are what
                                // its methods see.
                                bidAd = new DefaultNativeAd() {
                                    @Override
                                    public void biddingFailed(double price, int type) {
                                        if (getBid(NativeFeedAd.this) != null) {
                                            // Reports the losing price and type to the bid's lurl.
                                            ImpressionReporter.reportBid(bid.getLurl(), price, false, type);
                                        } else {
                                            AdsLogger.error(logTag + "AD对象为空,竞价失败无法上报");
                                        }
                                    }

                                    @Override
                                    public void biddingSuccess(double price) {
                                        // 设置竞胜价格
                                        setPrice(NativeFeedAd.this, price);
                                        if (bid != null) {
                                            ImpressionReporter.reportBidWin(bid.getNurl(), price);
                                        } else {
                                            AdsLogger.error(logTag + "AD对象为空,竞价成功无法上报");
                                        }
                                    }

                                    @Override
                                    public BXFeedMaterial getNativeResponse() {
                                        // Each call builds a new FeedMaterial. When the material
                                        // is null, the object comes back with its defaults instead
                                        // of null.
                                        FeedMaterial obj = new FeedMaterial();
                                        try {

                                            if (getMaterial(NativeFeedAd.this) != null) {
                                                // 表示自渲染信息流类型
                                                obj.materialType = 2;

                                                obj.actionType = material.getActionType();

                                                obj.title = material.getTitle();

                                                obj.desc = material.getDesc();

                                                obj.adWords = material.getClickText();

                                                obj.adSource = material.getAdSource();

                                                obj.adLogoUrl = material.getLogoUrl();

                                                obj.imgUrl = material.getImgUrl();

                                                obj.width = material.getImgWidth();

                                                obj.height = material.getImgHeight();
                                            } else {
                                                AdsLogger.error(logTag + "getNativeResponse()获取原始数据adm为空,广告数据获取失败");
                                            }

                                        } catch (Throwable e) {
                                            ErrorLogger.logError(logTag + "自渲染数据组装异常 : ", e);
                                        }
                                        return obj;
                                    }

                                    @Override
                                    public boolean isReady() {
                                        // 广告已标记可用且资源仍在有效期内
                                        if (ready && NativeFeedAd.this.isExposureValid(getRequestTime(NativeFeedAd.this), logTag)) {
                                            return true;
                                        }

                                        return false;
                                    }

                                    @Override
                                    public void registerNativeAdInteraction(Context context, View adView, List<View> adViews, BXNativeAd.NativeAdListener listener) {
                                        try {

                                            AdsLogger.debug(logTag + "注册交互事件");

                                            AdEventCallback eventCallback = eventReporter;

                                            if (eventCallback != null) {
                                                eventCallback.onShowStart();
                                            }

                                            AdRenderCallback adRenderCallback = renderReporter;

                                            if (adRenderCallback != null) {
                                                adRenderCallback.onRenderStart();
                                            }
                                            // 设置View
                                            NativeFeedAd.this.adView = adView;
                                            // 设置监听类
                                            nativeListener = listener;

                                            // 判断当前上下文是否为空
                                            if (context != null) {
                                                // 1、判断是不是主线程
                                                boolean isMain = PlatformUtils.isMainThread();

                                                // On the main thread it runs at once; otherwise the
                                                // same runnable is posted through the Activity or
                                                // the main handler, so registration happens later.
                                                if (isMain) {
                                                    // 统计曝光、点击事件
                                                    registerInteraction(NativeFeedAd.this, context, adViews);
                                                } else {
                                                    // 主线程执行操作
                                                    Runnable run = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 统计曝光、点击事件
                                                            registerInteraction(NativeFeedAd.this, context, adViews);
                                                        }
                                                    };

                                                    // 2、如果为Activity,就runOnUiThread执行
                                                    if (context instanceof Activity) {
                                                        ((Activity) context).runOnUiThread(run);
                                                    } else {
                                                        // 3、如果为不是Activity,就post执行主线程操作
                                                        PlatformSdk.MainThreadHolder.getHandler().post(run);
                                                    }
                                                }
                                            } else {
                                                AdsLogger.error(logTag + "注册交互事件传入的Context为null");
                                            }
                                        } catch (Throwable e) {
                                            ErrorLogger.logError(logTag + "注册交互事件异常 : ", e);
                                        }
                                    }

                                    @Override
                                    public void destroy() {
                                        // Clears this instance's state; afterwards the wrapper's
                                        // bid, material and price lookups see null or reset
                                        // values.
                                        NativeFeedAd.this.release();
                                    }

                                    @Override
                                    public double getBidPrice() {
                                        // Returns the price in the bid response, not the winning
                                        // price stored by biddingSuccess.
                                        return getBid(NativeFeedAd.this).getPrice();
                                    }


                                };

                                if (bidAd != null) {
                                    // 标记广告可用
                                    bidAd.setReady(true);
                                    // 设置广告有效期
                                    bidAd.setAdValidTime(requestTime + timeout);
                                }

                                if (adListener != null) {
                                    // Called with the wrapper only after parsing succeeds; every
                                    // failure path goes through onRequestFailed instead.
                                    adListener.onSuccess(bidAd);
                                }
                            } else {
                                // Covers a null first bid and an empty adm.
                                onRequestFailed(logTag + "广告内容为空");
                            }
                        } else {
                            // Covers a null or empty bid list.
                            onRequestFailed(logTag + "数据为空");
                        }
                    } catch (Throwable e) {
                        // Any error outside the parse block ends up in the same failure path as
                        // onRequestFailed.
                        notifyFailed(NativeFeedAd.this, logTag + "数据请求出错 : " + e);
                    }


                }

                @Override
                public void onFailed(int code, String msg) {
                    // Passes the transport's code and message straight through; unlike
                    // onRequestFailed, it does not notify the render reporter.
                    if (getAdListener(NativeFeedAd.this) != null) {
                        adListener.onFailed(code, msg);
                    }
                }

            });
        } catch (Throwable e) {
            // 请求异常,回调提示
            onRequestFailed("广告请求异常 : " + e);

        }
    }


    /**
     * 绑定点击事件
     */

    public final void bindClick(Context context, View adView) {
        // A null view is ignored. setOnClickListener replaces any listener the view already had.
        if (adView != null) {
            adView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    try {
                        AdsLogger.error(logTag + "触发点击,判断是否需要回调,responseId = " + getResponseId(NativeFeedAd.this) + " -> " + (clickedMap != null ? clickedMap.toString() : "集合为空"));
                        // 广告事件回调 - 开始点击
                        AdEventCallback eventCallback = eventReporter;
                        if (eventCallback != null) {
                            // onClickStart fires on every click, before the de-duplication check.
                            eventCallback.onClickStart();
                        }

                        // 判断当前广告事件标识，非重复点击上报请求，点击后回调点击广告方法
                        if (clickedMap != null && clickedMap.containsKey(responseId) && !clickedMap.get(responseId)) {
                            // Marking the id true first means only the first click per responseId
                            // fires onAdClick and the click trackers.
                            clickedMap.put(responseId, true);
                            synchronized (ClickLock.class) {}
                            if (nativeListener != null) {
                                nativeListener.onAdClick();
                            }

                            if (material != null) {
                                // 点击事件上报
                                ImpressionReporter.reportClickEvents(material.getClickTrackers(), "自渲染信息流->");
                            }
                        }
                        // 打开点击链接
                        if (material != null) {
                            // The click URL is opened on every click, including repeats that
                            // skipped the callbacks above.
                            String clickUrl = material.getClickUrl();
                            AdClickHandler.handleAdClick(context, clickUrl, null, eventReporter);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logTag + "给指定View设置点击事件,触发点击事件异常 :", e);
                    }
                }
            });
        }

    }

    /**
     * The detailed message goes only to the log and the render reporter. The listener always gets
     * the fixed code -6001 and the fixed text "请求失败".
     */
    public final void onRequestFailed(String msg) {
        AdsLogger.error(logTag + msg);
        AdRenderCallback adRenderCallback = renderReporter;

        if (adRenderCallback != null) {
            adRenderCallback.onRenderFail(-1, msg);
        }

        if (adListener != null) {
            adListener.onFailed(-6001, "请求失败");
        }
    }


}
