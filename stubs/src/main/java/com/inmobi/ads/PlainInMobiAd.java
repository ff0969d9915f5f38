/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.ads;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/** What the stand-in's ad objects share: the load rule and the plain ad's meta data. */
abstract class PlainInMobiAd {
    static final String NETWORK = "InMobi";

    static InMobiAdRequestStatus loadError(long placementId) {
        if (!InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "SDK not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "bad placement id");
        }
        return null;
    }

    static AdMetaInfo meta(long placementId) {
        return new AdMetaInfo("plain-" + placementId, 1.0);
    }

    static Map<Object, Object> noParams() {
        return new java.util.HashMap<>();
    }
}
