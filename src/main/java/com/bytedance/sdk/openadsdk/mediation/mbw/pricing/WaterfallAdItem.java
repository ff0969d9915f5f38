/*
 * Wraps one ad-network entry of a request together with its AdPriceInfo, forwarding price,
 * readiness and ad queries to it and returning defaults when it is null. The constructors either
 * bind a loaded ad at once, wrap a bidding winner with no ad and start disabled, or share an
 * existing price info. setAdFrom binds another item's ad into this price info later. markShown
 * records the show outcome and schedules cache removal, compareWith orders items with the higher
 * price first, and equals delegates to the price infos.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.model.config.BiddingWinner;

import java.util.Map;

import org.json.JSONObject;

/**
 * Raw Comparable; compareTo casts, so comparing with a non-WaterfallAdItem throws
 * ClassCastException.
 */
public class WaterfallAdItem implements Comparable {

    private AdRequestInfo slot;

    private com.bytedance.sdk.openadsdk.mediation.core.load.AdLoadTask.AdResult adResult;

    private final AdnItemInfo request;

    private boolean mediated;

    /**
     * False only after the bidding-winner constructor or setEnabled(false).
     */
    private boolean enabled = true;

    /**
     * Taken from the slot at construction; readScenario may replace it.
     */
    private String scenario;


    private AdPriceInfo priceInfo;

    /**
     * Volatile so a flag set by setReported on one thread is seen by isReported on another.
     */
    private volatile boolean reported;


    /**
     * Binding here stamps the load time and, for waterfall entries, computes the price at once.
     */
    public WaterfallAdItem(@NonNull AdRequestInfo slot, @NonNull AdnItemInfo request, PAGMBaseAd ad) {
        this.slot = slot;
        this.scenario = slot.getScenario();
        this.request = request;
        this.priceInfo = new AdPriceInfo(slot, request);
        this.priceInfo.bindAd(ad);
    }

    /**
     * No ad is bound, so the price comes from the server show eCPM and the item is not ready until
     * an ad is attached.
     */
    public WaterfallAdItem(@NonNull AdRequestInfo slot, @NonNull AdnItemInfo request, BiddingWinner biddingWinner) {
        this.slot = slot;
        this.scenario = slot.getScenario();
        this.request = request;
        this.priceInfo = new AdPriceInfo(slot, request, biddingWinner);
        this.enabled = false;
    }

    /**
     * Shares the given price info without rebinding, so its price, ad and load time stay as they
     * are.
     */
    public WaterfallAdItem(@NonNull AdRequestInfo slot, @NonNull AdnItemInfo request, AdPriceInfo priceInfo) {
        this.slot = slot;
        this.scenario = slot.getScenario();
        this.request = request;
        this.priceInfo = priceInfo;
    }

    /**
     * Returns null (not "") when a price info exists but no ad is bound yet.
     */
    public String getRequestId() {
        return priceInfo != null ? priceInfo.getAdReqId() : "";
    }

    public String getPriceType() {
        return priceInfo != null ? priceInfo.getPriceType() : "undefined";
    }

    public double getPrice() {
        return priceInfo != null ? priceInfo.getPrice() : 0.0;
    }

    /**
     * Exposes the server load eCPM, not the show eCPM.
     */
    public double getServerEcpm() {
        return priceInfo != null ? priceInfo.getServerLoadEcpm() : 0.0;
    }

    public BiddingWinner getConfig() {
        return priceInfo != null ? priceInfo.getBidConfig() : null;
    }

    public AdPriceInfo getPriceInfo() {
        return this.priceInfo;
    }


    public boolean isMediated() {
        return mediated;
    }

    public boolean isBiddingMode() {
        return request.getBiddingType() == 2;
    }

    public boolean isPreload() {
        return priceInfo != null && priceInfo.isAdnPreload();
    }

    public AdRequestInfo getSlot() {
        return slot;
    }


    public com.bytedance.sdk.openadsdk.mediation.core.load.AdLoadTask.AdResult getAdResult() {
        return adResult;
    }

    public void setAdResult(com.bytedance.sdk.openadsdk.mediation.core.load.AdLoadTask.AdResult adResult) {
        this.adResult = adResult;
    }


    public void reportResult() {
        MediationEventReporter.reportMediaTriggerShowMethod(this, slot, SystemClock.elapsedRealtime() - getLoadTime(), isDone());
    }

    public AdnItemInfo getRequest() {
        return request;
    }


    /**
     * markShown(false) clears the notified flag again, yet still attempts removal through
     * scheduleRemoval.
     */
    public void markShown(boolean success) {
        if (priceInfo == null) {
            return;
        }
        priceInfo.setNotified(success);
        priceInfo.scheduleRemoval(slot, this);
    }


    @Override
    public int compareTo(Object o) {
        return compareWith((WaterfallAdItem) o);
    }

    /**
     * Delegates to the price info, so the higher-priced item compares as smaller and sorts first.
     */
    public int compareWith(WaterfallAdItem item) {
        if (item == null) {
            return 1;
        }
        return priceInfo.comparePriceTo(item.priceInfo);
    }

    public String getScenario() {
        return scenario;
    }


    public PAGMBaseAd getAd() {
        return priceInfo != null ? priceInfo.getAd() : null;
    }


    public long getLoadTime() {
        return priceInfo != null ? priceInfo.getLoadTime() : 0;
    }


    public String getFormattedPrice(boolean bidding) {
        return priceInfo != null ? priceInfo.formatPrice(bidding) : "0";
    }


    public int getLoadCount() {
        return priceInfo != null ? priceInfo.getLoadCount() : 0;
    }

    /**
     * Rebinding restamps the load time and, in waterfall mode, reprices with this item's request
     * rather than the source's.
     */
    public void setAdFrom(AdPriceInfo info) {
        priceInfo.bindAd(info.getAd());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A missing key sets scenario to null; a non-String value throws ClassCastException, which is
     * swallowed, and the old scenario is kept.
     */
    public void readScenario(Map<String, Object> extra) {
        if (extra != null) {
            try {
                this.scenario = (String) extra.get("scenario");
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * An item without a price info counts as done.
     */
    public boolean isDone() {
        return priceInfo == null || priceInfo.isNotified();
    }


    public boolean isValid() {
        return priceInfo != null && priceInfo.isTracked();
    }

    public boolean isShowable() {
        return priceInfo != null && priceInfo.isShowable();
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setTrackingEnabled(boolean enabled) {
        if (this.priceInfo == null) {
            return;
        }
        priceInfo.setTracked(enabled);
    }

    public void setMediated(boolean mediated) {
        this.mediated = mediated;
    }

    public boolean isReady() {
        return priceInfo != null && priceInfo.isReady();
    }


    public boolean isReported() {
        return reported;
    }

    public String getNetworkName() {
        return priceInfo != null ? priceInfo.getSubAdnName() : "";
    }

    /**
     * AdPriceInfo shows no equals override, so two items are equal when they share the same price
     * info instance, as the third constructor allows. If either price info is null, identity is
     * used.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof WaterfallAdItem)) {
            return false;
        }
        WaterfallAdItem incoming = (WaterfallAdItem) obj;
        if (incoming.priceInfo != null && this.priceInfo != null) {
            return this.priceInfo.equals(incoming.priceInfo);
        }
        return super.equals(obj);
    }

    public JSONObject getEventExtra() {
        return priceInfo != null ? priceInfo.getAdnEventExtra() : null;
    }

}
