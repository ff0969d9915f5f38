/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

/** A bid's answer: its price in cents per thousand, and the token that loads the ad. */
public class BidResponsed {
    private final String price;
    private final String bidToken;
    private Boolean won;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        won = true;
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        won = false;
    }

    public Boolean isWon() {
        return won;
    }
}
