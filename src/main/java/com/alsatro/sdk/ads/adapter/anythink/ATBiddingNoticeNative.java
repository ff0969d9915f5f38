/*
 * Passes AnyThink's bidding result for a self-rendered native ad on to the BlueX ad. A loss calls
 * biddingFailed with the price from the notice and a fixed 0, a win calls biddingSuccess with the
 * bid price, and display notices are ignored. getNoticePriceCurrency declares all of these prices
 * to be in US dollars.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;

public class ATBiddingNoticeNative implements ATBiddingNotice {
    public final String logPrefix = "TopOn-AnyThink->信息流自渲染->";
    /**
     * May be null, in which case the notices are only logged.
     */
    public BXNativeAd nativeAd;

    public ATBiddingNoticeNative(BXNativeAd ad) {
        this.nativeAd = ad;
    }

    @Override
    public void notifyBidLoss(String bidWinner, double bidPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价失败通知,价格 : " + bidPrice);
        if (nativeAd != null) {
            nativeAd.biddingFailed(bidPrice, 0);
        }
    }

    @Override
    public void notifyBidWin(double bidPrice, double secondPrice, Map<String, Object> map) {
        // Only bidPrice is passed on; secondPrice and the map are not used.
        AdsLogger.info(logPrefix + "收到竞价成功通知,价格 : " + bidPrice);
        if (nativeAd != null) {
            nativeAd.biddingSuccess(bidPrice);
        }
    }

    @Override
    public void notifyBidDisplay(boolean bidWin, double bidPrice) {

    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        return ATAdConst.CURRENCY.USD;
    }
}
