/*
 * Holds one cached ad, either a template ad or a native ad, together with its slot id and the
 * BaseAd trace it was loaded under. Each constructor sets only one of the two ad fields, so the
 * other stays null. Each constructor also reads the bid price and valid time from the ad once, at
 * construction.
 */
package com.alsatro.sdk.ad;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.util.PlatformUtils;

/**
 * 已缓存的广告信息
 */
public class CachedAd {
    public BXTemplateAd templateAd;
    public BXNativeAd nativeAd;
    public String adSlotId;
    /**
     * Stays 0 when the constructor receives a null ad. Later changes on the ad are not seen here,
     * because the value is read only once.
     */
    public double bidPrice = 0d;
    public long validTime = 0L;
    public BaseAd trace;
    public boolean rendered = false;

    public CachedAd(BXTemplateAd ad, String adSlotId, BaseAd trace) {
        this.templateAd = ad;
        this.adSlotId = adSlotId;
        this.trace = trace;
        if (ad != null) {
            this.bidPrice = ad.getBidPrice();
            this.validTime = ad.getAdValidTime();
        }
    }

    public CachedAd(BXNativeAd ad, String adSlotId, BaseAd trace) {
        this.nativeAd = ad;
        this.adSlotId = adSlotId;
        this.trace = trace;
        if (ad != null) {
            this.bidPrice = ad.getBidPrice();
            this.validTime = ad.getAdValidTime();
        }
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /**
     * Returns false for an entry built from a native ad, because templateAd is then null;
     * isNativeReady is the mirror case.
     */
    public boolean isTemplateReady() {
        return templateAd != null && templateAd.isReady();
    }

    public boolean isRendered() {
        return rendered;
    }

    public boolean isNativeReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    public BXTemplateAd getTemplateAd() {
        return templateAd;
    }

    public BXNativeAd getNativeAd() {
        return nativeAd;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public long getAdValidTime() {
        return validTime;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public BaseAd getTrace() {
        return trace;
    }

    @Override
    public String toString() {

        // validTime is passed through PlatformUtils.formatDate, and the leading newline starts
        // each entry on a new line.
        return "\n{" + "广告位Id: " + adSlotId + ", 价格: " + bidPrice + ", 到期时间: "
                + PlatformUtils.formatDate(validTime) + ", 视频是否渲染成功: " + rendered + '}';
    }
}
