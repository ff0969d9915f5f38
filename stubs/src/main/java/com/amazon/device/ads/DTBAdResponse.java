/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.os.Bundle;

/** A bid: its price point, and the bid info that renders the won ad. */
public class DTBAdResponse {
    private final String slotUUID;
    private final String pricePoint;

    DTBAdResponse(String slotUUID, String pricePoint) {
        this.slotUUID = slotUUID;
        this.pricePoint = pricePoint;
    }

    String getPricePoint() {
        return pricePoint;
    }

    String getBidInfo() {
        return "plain-bid:" + slotUUID;
    }

    public String getCrid() {
        return "plain-" + slotUUID;
    }

    public Bundle getRenderingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("bid_html_template", getBidInfo());
        return bundle;
    }
}
