/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.ads.PlainAd;

/** A bid request for one slot: it answers with a plain bid once the SDK is up. */
public class DTBAdRequest {
    /** The price point of the stand-in's plain bid, in thousandths of the price. */
    public static final String PLAIN_PRICE_POINT = "1000";

    private final Map<String, String> customTargets = new HashMap<>();
    private DTBAdSize size;

    public DTBAdRequest() {
    }

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
    }

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
        size = sizes.length == 0 ? null : sizes[0];
    }

    public void putCustomTarget(String key, String value) {
        customTargets.put(key, value);
    }

    public void loadAd(DTBAdCallback callback) {
        PlainAd.post(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "SDK not initialized"));
            } else if (size == null || size.getSlotUUID() == null || size.getSlotUUID().isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no slot"));
            } else {
                callback.onSuccess(new DTBAdResponse(size.getSlotUUID(), PLAIN_PRICE_POINT));
            }
        });
    }
}
