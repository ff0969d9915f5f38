/*
 * Holds the price and load state of one ad-network entry within a request and decides whether its
 * loaded ad can still be shown. A constructor parses the entry's own price, or, when given a
 * bidding winner, replaces it with the server show eCPM. bindAd later attaches the loaded ad and
 * stamps its load time; for waterfall entries it also recomputes the price from the ad's client
 * cpm, or the fallback price, scaled by rate and price factor. comparePriceTo orders entries by
 * price and then by the entry's own comparison, and formatPrice renders prices for reporting.
 * setNotified and scheduleRemoval close out an ad once it has been shown.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adnconfig.AdnConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.model.config.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.model.config.BiddingWinner;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements raw Comparable, so compareTo casts its argument and throws ClassCastException for
 * anything that is not an AdPriceInfo.
 */
public class AdPriceInfo implements Comparable {

    private final AdnItemInfo request;


    /**
     * Stays 0 if the entry price cannot be parsed. It is later overwritten by the bidding
     * constructor, by bindAd in waterfall mode, or by setPrice.
     */
    private double price = 0;
    private PAGMBaseAd ad;

    private boolean tracked = false;

    /**
     * Once set to true, isShowable returns false whatever the ad's readiness.
     */
    private boolean notified = false;

    private BiddingWinner bidConfig;

    /**
     * Set to SystemClock.elapsedRealtime() in bindAd and 0 until then; isReady adds the cache
     * expire time to it.
     */
    private long loadTime = 0;

    /**
     * Both hold -1.0 when the bidding winner lacks the value or it does not parse, and stay 0 when
     * the two-argument constructor is used.
     */
    private double serverShowEcpm, serverLoadEcpm;

    /**
     * Becomes 1 only when a waterfall bindAd has to fall back to the fallback price.
     */
    private int loadCount = 0;

    private final String reqId;
    /**
     * Never reset, so a given instance posts the cache removal at most once, even if
     * scheduleRemoval races on several threads.
     */
    final private AtomicBoolean reportedOnce = new AtomicBoolean(false);


    public AdPriceInfo(AdRequestInfo slot, AdnItemInfo request) {
        this.request = request;
        try {
            // A parse failure is caught and logged, leaving price at 0.
            price = Double.valueOf(request.getPrice());
        } catch (Throwable e) {
            Logger2.e("PAGMediationSDK", "price cast error", e);
        }
        // slot must be non-null here, or this call throws.
        reqId = slot.getRequestId();

    }

    public AdPriceInfo(AdRequestInfo slot, AdnItemInfo request, BiddingWinner biddingWinner) {
        this(slot, request);
        this.bidConfig = biddingWinner;
        // The load eCPM is kept only for reporting; price follows the show eCPM alone. For
        // example, show "2.5" gives price 2.5, while a missing or bad value (-1.0) clamps price to
        // 0 instead of keeping the entry price.
        serverLoadEcpm = parseServerLoadEcpm();
        serverShowEcpm = parseServerShowEcpm();
        if (serverShowEcpm < 0) {
            price = 0.0d;
        } else {
            price = serverShowEcpm;
        }
    }

    /**
     * Returns the -1.0 sentinel when there is no bidding winner, the string is empty, or parsing
     * throws.
     */
    private double parseServerShowEcpm() {
        if (bidConfig != null && ! TextUtils.isEmpty(bidConfig.getShowEcpm())) {
            try {
                return Double.valueOf(bidConfig.getShowEcpm());
            } catch (Exception e) {
                Logger2.e("WaterFallConfig", "getServerBiddingShowEcpm error " + e.toString());
                return -1.0;
            }
        }
        return -1.0;
    }

    private double parseServerLoadEcpm() {
        if (bidConfig != null && ! TextUtils.isEmpty(bidConfig.getLoadEcpm())) {
            try {
                return Double.valueOf(bidConfig.getLoadEcpm());
            } catch (Exception e) {
                Logger2.e("WaterFallConfig", "getServerBiddingLoadEcpm error " + e.toString());
                return -1.0;
            }
        }
        return -1.0;
    }

    public double getPrice() {
        return price;
    }

    public double getServerLoadEcpm() {
        return serverLoadEcpm;
    }

    public String getReqId() {
        return reqId;
    }

    /**
     * The order of checks matters: unknown price wins first, then bidding type 0 means
     * publisher_defined, types 1 and 2 mean exact, and any other type is undefined.
     */
    public String getPriceType() {
        if (request.isPriceUnknown()) {
            return "undefined";
        }
        if (request.getBiddingType() == 0) {
            return "publisher_defined";
        }
        if (isBiddingMode() || isWaterfallMode()) {
            return "exact";
        }
        return "undefined";
    }

    @Override
    public int compareTo(Object o) {
        return comparePriceTo((AdPriceInfo) o);
    }

    /**
     * This and the next two getters return null, "" and null until bindAd supplies an ad.
     */
    public JSONObject getAdnEventExtra() {
        if (ad != null) {
            return ad.getAdnEventExtra();
        }
        return null;
    }

    public String getSubAdnName() {
        if (ad != null) {
            return ad.getSubAdnName();
        }
        return "";
    }

    public String getAdReqId() {
        if (ad != null) {
            return ad.getReqId();
        }
        return null;
    }

    public boolean isBiddingMode() {
        return request.getBiddingType() == 2;
    }

    public boolean isWaterfallMode() {
        return request.getBiddingType() == 1;
    }


    public PAGMBaseAd getAd() {
        return ad;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public BiddingWinner getBidConfig() {
        return bidConfig;
    }

    /**
     * Pushes the price into the ad only if one is already bound. In waterfall mode, a later bindAd
     * overwrites this price again.
     */
    public void setPrice(double negotiatedPrice) {
        price = negotiatedPrice;
        if (ad != null) {
            ad.setClientBiddingCpm(negotiatedPrice);
        }
    }


    public boolean isAdnPreload() {
        return ad != null && ad.isAdnPreload();
    }

    /**
     * loadTime is stamped even for a null ad. Example: client cpm 2.0, rate 0.9 and price factor
     * 1.5 give a price of 2.7. With no cpm (-1.0 for a null ad), fallback 1.0 × rate 0.8 × factor
     * 1 (no config) gives 0.8 and sets loadCount to 1.
     */
    public void bindAd(PAGMBaseAd rewardAd) {
        loadTime = SystemClock.elapsedRealtime();
        this.ad = rewardAd;
        if (isWaterfallMode()) {
            AdnConfig config =
                    AdnConfigManager.getInstance().getConfig(request.getAdnName());
            double floor = config != null ? config.getPriceFactor() : 1;
            double ecpm = -1.0;
            PAGMBaseAd ad2 = ad;
            if (ad2 != null) {
                ecpm = ad2.getClientBiddingCpm();
            }
            if (ecpm > 0) {
                price = ecpm * Double.valueOf(request.getRate()) * floor;
            } else {
                loadCount = 1;
                price = Double.valueOf(request.getFallbackPrice()) *
                        Double.valueOf(request.getRate()) * floor;
            }
        }
    }

    public boolean isShowable() {
        if (notified) {
            return false;
        }
        return isReady();
    }

    /**
     * Checks in order: no ad, then an expired bidding winner, then the ad's own status. Ads
     * without a ready API count as ready inside a time window; for example, loadTime 10000 and
     * expire time 30000 keep them ready up to elapsed time 40000.
     */
    public boolean isReady() {
        if (ad == null) {
            return false;
        }
        BiddingWinner config = bidConfig;
        if (config != null && config.isExpired()) {
            return false;
        }
        PAGMBaseAd.AdIsReadyStatus status = ad.isReadyStatus();
        if (status == PAGMBaseAd.AdIsReadyStatus.ADN_NO_READY_API) {
            return SystemClock.elapsedRealtime() <= loadTime + request.getCacheExpireTime();
        }
        return status == PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;

    }


    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean enabled) {
        this.tracked = enabled;
    }

    public boolean isNotified() {
        return notified;
    }

    /**
     * Mirrors the flag into the bidding winner's shown state so both stay in step.
     */
    public void setNotified(boolean notified) {
        this.notified = notified;
        if (bidConfig != null) {
            bidConfig.setShown(notified);
        }
    }

    /**
     * bidding=true reports the show eCPM and is gated by the show-report switch for bidding and
     * waterfall entries. bidding=false is gated by the load-report switch for bidding entries
     * only. A disabled switch yields "-3", a missing server value yields "-1", and non-bidding
     * entries report price.
     */
    public String formatPrice(boolean bidding) {
        if (bidding) {
            // need to send the server ecpm report flag
            if (!MediationConfig.getInstance().getSdk().isShowEcpmReportEnabled() &&
                    (isBiddingMode() || isWaterfallMode())) {
                return "-3";
            }

            if (isBiddingMode()) {
                if (serverShowEcpm < 0) {
                    return String.valueOf(-1);
                }
                return String.valueOf(serverShowEcpm);
            }
            return String.valueOf(price);
        } else {
            // need to send the server ecpm report flag
            if (!MediationConfig.getInstance().getSdk().isLoadEcpmReportEnabled() && isBiddingMode()) {
                return "-3";
            }

            if (isBiddingMode()) {
                if (serverLoadEcpm < 0) {
                    return String.valueOf(-1);
                }
                return String.valueOf(serverLoadEcpm);
            }
            return String.valueOf(price);
        }
    }


    /**
     * Compares item.price against this.price, so the higher price sorts first. For example,
     * this=3.0 and item=2.0 returns -1. BigDecimal keeps the exact double values, and equal prices
     * fall through to the requests' own comparison. A null item or a null request yields 1.
     */
    public int comparePriceTo(AdPriceInfo item) {
        if (item == null) {
            return 1;
        }
        BigDecimal b1 = new BigDecimal(item.price);
        BigDecimal b2 = new BigDecimal(price);
        int result = b1.compareTo(b2);
        if (result != 0) {
            return result;
        }
        if (request != null && item.request != null) {
            return request.compareWith(item.request);
        }
        return 1;
    }

    public int getLoadCount() {
        return loadCount;
    }

    // Removes the shown item from the cache at most once.
    public void scheduleRemoval(AdRequestInfo slot, final WaterfallAdItem item) {
        // Acts only for a removable bidding winner whose slot's update info enables removal.
        if (bidConfig != null && bidConfig.isRemovable() && slot != null) {
            AdnUpdateInfo updateInfo = slot.getUpdateInfo();
            if (updateInfo != null && updateInfo.isRemoveEnabled()) {
                if (!reportedOnce.getAndSet(true)) {
                    // The cache removal runs on the main thread rather than on the caller's
                    // thread.
                    ThreadPoolManager.runOnMainThread(new NamedRunnable("pagm_remove") {
                        @Override
                        public void run() {
                            AdCacheManager.getInstance().remove(item);
                        }
                    });
                }
            }
        }

    }
}
