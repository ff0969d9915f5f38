/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

import java.util.UUID;

import standin.ads.PlainAd;

/** Client-side bidding: a bid answers with the plain ad's price and a token. */
public class BidManager {
    /** What the stand-in bids for a plain ad, in cents per thousand. */
    public static final String PLAIN_PRICE = "1000";

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public static String getBuyerUid(Context context) {
        return MBridgeSDK.isInitialized() ? UUID.randomUUID().toString() : "";
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId)) {
                listener.onFailed("SDK not initialized or no unit id");
            } else {
                listener.onSuccessed(new BidResponsed(PLAIN_PRICE, UUID.randomUUID().toString()));
            }
        });
    }
}
