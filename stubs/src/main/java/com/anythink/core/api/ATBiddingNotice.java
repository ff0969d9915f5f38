/* Stand-in for the TopOn (AnyThink) SDK: its custom network-adapter API, which the SDK loads adapters through. */
package com.anythink.core.api;

import java.util.Map;

/** What a bidding network hears of the auction's outcome. */
public interface ATBiddingNotice {
    void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);

    void notifyBidDisplay(boolean isWinner, double displayPrice);

    ATAdConst.CURRENCY getNoticePriceCurrency();
}
