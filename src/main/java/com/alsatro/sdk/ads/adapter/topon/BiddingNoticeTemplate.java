/*
 * Relays the mediation SDK's bid-outcome callbacks to one loaded BXTemplateAd. Wins go to
 * biddingSuccess and losses go to biddingFailed, each logged under the prefix its creator
 * supplies. TopOnBannerAd builds one per successful banner load and passes its own prefix, so
 * banner notices are logged under the banner tag.
 */
package com.alsatro.sdk.ads.adapter.topon;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingNotice;

import java.util.Map;

public class BiddingNoticeTemplate implements TUBiddingNotice {

    public String logPrefix;
    public BXTemplateAd templateAd;

    public BiddingNoticeTemplate(BXTemplateAd templateAd, String logPrefix) {
        this.templateAd = templateAd;
        this.logPrefix = logPrefix;
    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        // Same USD unit as the currency TopOnBannerAd reports in its bidding result.
        return TUAdConst.CURRENCY.USD;
    }

    @Override
    public void notifyBidDisplay(boolean isWin, double price) {
    }

    @Override
    public void notifyBidLoss(String s, double loserBidPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价失败通知,价格 : " + loserBidPrice);
        // A null ad only produces the log line; the second argument is always 0.
        if (templateAd != null) {
            templateAd.biddingFailed(loserBidPrice, 0);
        }
    }

    @Override
    public void notifyBidWin(double winnerBidPrice, double secondPrice, Map<String, Object> map) {
        AdsLogger.info(logPrefix + "收到竞价成功通知,价格 : " + winnerBidPrice);
        if (templateAd != null) {
            templateAd.biddingSuccess(winnerBidPrice);
        }
    }
}
