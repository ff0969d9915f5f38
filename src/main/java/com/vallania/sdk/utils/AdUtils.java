package com.vallania.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.vallania.sdk.base.common.exception.SimpleSdkException;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.context.AdContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Opening the browser, and the ad's events that go to its open-measurement session (kept in the
 * flow's context under "om_sdk").
 */
public final class AdUtils {
    /** Extras for the browser intents. */
    public static final Map map = new HashMap();

    private AdUtils() {
    }

    public static void startBrowser(Context context, Intent intent, String errorMessage) throws SimpleSdkException {
        openIntent(context, intent, errorMessage);
    }

    public static void openIntent(Context context, Intent intent, String errorMessage) throws SimpleSdkException {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            throw new SimpleSdkException(errorMessage);
        }
    }

    private static void om(AdContext context, String action, Object params) {
        OMSDKApiProvider provider = context == null ? null : context.get("om_sdk");
        if (provider != null) {
            provider.execute(action, params, null, context, true, null);
        }
    }

    public static void release(AdContext context) {
        om(context, "destroy", null);
    }

    public static void onBannerClosed(AdContext context) {
        om(context, "destroy", null);
    }

    public static void reportBannerVideoClose(AdContext context) {
        om(context, "destroy", null);
    }

    public static void omVideoAdClick(AdContext context) {
        om(context, "onAdClick", null);
    }

    public static void onAdClicked(AdContext context) {
        om(context, "onAdClick", null);
    }

    public static void reportClick(AdContext context) {
        om(context, "onAdClick", null);
    }

    public static void setPaused(AdContext context, boolean paused) {
        om(context, paused ? "pause" : "resume", null);
    }

    public static void onVideoSkipped(AdContext context) {
        om(context, "skipped", null);
    }

    public static void reportVideoSkip(AdContext context) {
        om(context, "skipped", null);
    }

    /** The video's progress in percent, for a session that tracks it. */
    public static void trackProgress(AdContext context, float current, float total, boolean progressTracking) {
        if (!progressTracking || total <= 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("videoCurrentProgress", (int) (current * 100 / total));
        params.put("videoTotalDuration", total);
        params.put("videoVolume", 1f);
        om(context, "checkProgress", params);
    }
}
