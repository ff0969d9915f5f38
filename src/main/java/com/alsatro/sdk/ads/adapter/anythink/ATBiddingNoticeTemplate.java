/*
 * Passes AnyThink's bidding result for a template ad on to the BlueX ad. A loss calls
 * biddingFailed with the notice's price and a fixed 0, a win calls biddingSuccess with the bid
 * price, and display notices do nothing. All prices are declared to be USD, and each log line uses
 * the prefix the caller supplies.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;

public class ATBiddingNoticeTemplate implements ATBiddingNotice {
    public BXTemplateAd ad;
    /**
     * Supplied by the caller, so one notice class can log under whichever ad type's prefix created
     * it.
     */
    public String logPrefix;

    public ATBiddingNoticeTemplate(BXTemplateAd ad, String logPrefix) {
        this.ad = ad;
        this.logPrefix = logPrefix;
    }

    @Override
    public void notifyBidLoss(String bidWinner, double bidPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价失败通知,价格 : " + bidPrice);
        if (ad != null) {
            ad.biddingFailed(bidPrice, 0);
        }
    }

    @Override
    public void notifyBidWin(double bidPrice, double secondPrice, Map<String, Object> map) {
        // Only bidPrice reaches the ad; secondPrice is not used.
        AdsLogger.info(logPrefix + "收到竞价成功通知,价格 : " + bidPrice);
        if (ad != null) {
            ad.biddingSuccess(bidPrice);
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
