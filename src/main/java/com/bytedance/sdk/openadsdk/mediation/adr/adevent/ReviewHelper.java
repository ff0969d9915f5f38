/*
 * Turns a matched cached response into uploads. reportReviewShow sends the response text as an
 * ad_review_show event. showImageAd waits a configured delay, captures an image of the ad, and
 * passes it with report parameters to ImageProcessor. buildReportParams creates the base
 * parameters, which showImageAd extends with ids read from the payload json.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.config.CollectConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.event.DefaultEventUploader;
import com.bytedance.sdk.openadsdk.mediation.adr.core.activity.ActivityTracker;
import com.bytedance.sdk.openadsdk.mediation.adr.core.settings.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.BitmapUtils;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.Executors2;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.ImageLoader;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.ImageLoader.ImageLoadListener;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.ImageProcessor;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

final class ReviewHelper {
    public static Map<String, String> buildReportParams(String adnName, String creativeId) {
        Map<String, String> map = new HashMap<>();
        map.put("os_type", "android");
        map.put("adn_name", adnName);
        map.put("creative_id", creativeId == null ? "" : creativeId);
        return map;
    }

    /**
     * Writes into payload.json itself, so the caller's object gains the type and event_extra keys
     * and loses any earlier values stored under them.
     */
    public static void reportReviewShow(KeyValuePair result, RequestPayload payload) {
        if (result == null || payload == null || payload.json == null || !result.isValid()) {
            return;
        }
        JSONObject json = payload.json;
        JSON.putObject(json, "type", "ad_review_show");
        JSONObject extra = JSON.build();
        JSON.putInt(extra, "data_type", 1);
        JSON.putObject(extra, "data", result.value);
        JSON.putObject(json, "event_extra", extra);
        DefaultEventUploader.getInstance().upload("ad_review_show", json);
    }

    /**
     * Does nothing unless a config exists for the network. The config's recordImageAfterTime sets
     * the delay, in milliseconds, before the capture.
     */
    public static void showImageAd(String adnName, final View adView, KeyValuePair result, RequestPayload payload, Map<String, String> values) {
        if (TextUtils.isEmpty(adnName)) {
            return;
        }
        if (result == null || payload == null || payload.json == null) {
            return;
        }
        if (!result.isValid()) {
            return;
        }
        final CollectConfig config = AdAdapterRegistry.getConfig(adnName);
        if (config == null) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        if (values != null) {
            map.putAll(values);
        }
        if (payload.json != null) {
            map.put("link_id", JSON.getString(payload.json, "link_id"));
            map.put("mediation_rit", JSON.getString(payload.json, "mediation_rit"));
            map.put("adtype", JSON.getString(payload.json, "adtype"));
        }
        // The capture runs later on the shared scheduler, so it sees the screen as it is when the
        // delay ends rather than when this method was called.
        Executors2.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                ImageLoader imageLoader = ImageLoader.getInstance().load(new ImageLoadListener() {
                    @Override
                    public void onLoad(Bitmap bmp) {
                        if (bmp == null || bmp.isRecycled() || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
                            return;
                        }
                        // The scale is clamped to 0..1, and only a value strictly between the two
                        // shrinks the bitmap, so 0 and 1 both keep full size. For example, a
                        // 1080x1920 capture with scale 0.5 becomes 540x960.
                        float scale = Math.max(Math.min(config.recordImageScaleY, 1.0f), 0.0f);
                        Bitmap bitmap = bmp;
                        if (scale > 0.0f && scale < 1.0f) {
                            int width = Float.valueOf(bmp.getWidth() * scale).intValue();
                            int height = Float.valueOf(bmp.getHeight() * scale).intValue();
                            bitmap = BitmapUtils.scale(bmp, width, height, true);
                        }
                        // The quality is clamped to 0..1 and turned into a 0..100 integer, so 0.5
                        // becomes 50, values above 1 give 100 and negative values give 0.
                        ImageProcessor.process(Float.valueOf(Math.max(Math.min(config.recordImageQuality, 1.0f), 0.0f) * 100.0f).intValue(), bitmap, map);
                    }
                });
                // A given view is captured directly. Without a view the current top activity is
                // used, and if no top activity is tracked nothing is captured.
                if (adView != null) {
                    imageLoader.into(adView);
                    return;
                }
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    imageLoader.into(activity);
                }
            }
        }, config.recordImageAfterTime, TimeUnit.MILLISECONDS);
    }
}
