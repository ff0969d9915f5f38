/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.core.api;

import java.util.Map;

/** What a bidding network hears of the auction's outcome. */
public interface TUBiddingNotice {
    void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);

    void notifyBidDisplay(boolean isWinner, double displayPrice);

    TUAdConst.CURRENCY getNoticePriceCurrency();
}
