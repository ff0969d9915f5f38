/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;

import java.util.UUID;

import standin.ads.PlainAd;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static boolean initialized;

    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(config.appId);
            if (callback == null) {
                return;
            }
            if (initialized) {
                callback.success();
            } else {
                callback.fail(4000, "no app id");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static String getSDKVersion() {
        return "7.0.0.0";
    }

    /** A bid token for server-side bidding; the stand-in's tokens carry no data. */
    public static void getBiddingToken(Context context, PAGBiddingRequest request, PAGBidCallback callback) {
        PlainAd.post(() -> {
            if (initialized) {
                callback.onBiddingTokenCollected(UUID.randomUUID().toString());
            } else {
                callback.onBiddingTokenFailed(new PAGBidError(4000, "SDK not initialized"));
            }
        });
    }
}
