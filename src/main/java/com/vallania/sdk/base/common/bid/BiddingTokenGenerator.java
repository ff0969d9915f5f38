package com.vallania.sdk.base.common.bid;

import android.util.Base64;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.metadata.AdMetadata;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The token that a mediation sends with a bid request for a placement: the app, the install, the
 * SDK and the moment, as Base64 of JSON.
 */
public final class BiddingTokenGenerator {
    private BiddingTokenGenerator() {
    }

    public static String generate(String placementId, long timestamp) {
        try {
            JSONObject json = new JSONObject()
                    .put("pid", placementId)
                    .put("ts", timestamp)
                    .put("sdkv", VallaNiaAds.getSDKVersion())
                    .put("k", AdMetadata.INSTANCE.appInfo.appKey)
                    .put("bundle", AdMetadata.INSTANCE.appInfo.bundle)
                    .put("uid", AdMetadata.INSTANCE.getUid());
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
