/*
 * Relays the mediation SDK's bid-outcome callbacks to one loaded BXNativeAd. A win passes the
 * winning price to biddingSuccess, and a loss passes the loser price to biddingFailed. Both
 * outcomes are logged under a fixed prefix. TopOnFeedAd builds one of these when a native load
 * succeeds.
 */
package com.alsatro.sdk.ads.adapter.topon;

import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingNotice;

import java.util.Map;

public class BiddingNoticeNative implements TUBiddingNotice {

    public final String logPrefix = "TopOn信息流自渲染->";
    public BXNativeAd nativeAd;

    public BiddingNoticeNative(BXNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        // Matches the USD currency that TopOnFeedAd passes to TUBiddingResult.success, so the
        // notified prices use the same unit.
        return TUAdConst.CURRENCY.USD;
    }

    @Override
    public void notifyBidDisplay(boolean isWin, double price) {
    }

    @Override
    public void notifyBidLoss(String s, double loserBidPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价失败通知,价格 : " + loserBidPrice);
        // With a null ad the loss is only logged; the second argument sent to the ad is always 0
        // here.
        if (nativeAd != null) {
            nativeAd.biddingFailed(loserBidPrice, 0);
        }
    }

    @Override
    public void notifyBidWin(double winnerBidPrice, double secondPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价成功通知,价格 : " + winnerBidPrice);
        if (nativeAd != null) {
            nativeAd.biddingSuccess(winnerBidPrice);
        }
    }
}
