/*
 * Captures AdMob ad responses as they arrive, then matches each one to the ad that is later shown
 * and uploads the match as a review event. onResponse uses substring checks to recognise two body
 * shapes: a batch with a responses array, which is handled entry by entry, and a single ad
 * response. Both paths end in cacheResult, keyed by backend_query_id. When onAdReady or onAdShow
 * fires, reportShow reads the response id from the AdMob ad object and looks it up in the
 * inherited cache. A hit goes to ReviewHelper, and a miss is reported as a failure code through
 * ReviewReporter, so a show can only match if a response with an equal id was cached first.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.config.CollectConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.core.settings.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AdmobReviewer extends BaseReviewer {
    /**
     * Each entry in responses is first read as common.adResponseBody. If that string is empty, or
     * reading it throws, the entry's ad_configs are scanned instead, and only configs carrying
     * both ad and debug_dialog_string are cached. Failures are swallowed per entry and per config,
     * so one malformed item does not stop the rest.
     */
    private void handleResponses(String response) {
        int count;
        int configCount;
        try {
            JSONArray jsonArray = JSON.getJsonArray(JSON.build(response), "responses");
            if (jsonArray == null || (count = jsonArray.length()) <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                try {
                    String responseStr = JSON.getString(JSON.getJsonObject(JSON.getJSONObject(jsonArray, i), "common"), "adResponseBody");
                    if (!TextUtils.isEmpty(responseStr)) {
                        handleAdResponse(responseStr);
                        continue;
                    }
                } catch (Throwable e) {
                }
                // No usable response body: fall back to the ad configs
                try {
                    JSONArray jsonArray2 = JSON.getJsonArray(JSON.getJSONObject(jsonArray, i), "ad_configs");
                    if (jsonArray2 != null && jsonArray2.length() > 0 && (configCount = jsonArray2.length()) > 0) {
                        for (int i2 = 0; i2 < configCount; i2++) {
                            try {
                                JSONObject adConfig = JSON.getJSONObject(jsonArray2, i2);
                                if (adConfig != null && adConfig.has("ad") && adConfig.has("debug_dialog_string")) {
                                    handleSingleAd(adConfig);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Caches a single ad response only when both ad_type and backend_query_id are non-empty. If
     * the registry says to strip HTML for admob, ad_html is removed from the ad object of every
     * ad_networks entry, and the stored text is re-serialised from the edited tree.
     */
    private void handleAdResponse(String response) {
        try {
            JSONObject root = JSON.build(response);
            String adTypeString = JSON.getString(root, "ad_type");
            String backendQueryId = JSON.getString(root, "backend_query_id");
            if (!TextUtils.isEmpty(adTypeString) && !TextUtils.isEmpty(backendQueryId)) {
                try {
                    if (AdAdapterRegistry.shouldStripAdHtml(getAdnName())) {
                        JSONArray jsonArray = JSON.getJsonArray(root, "ad_networks");
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                boolean removed = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject network = JSON.getJSONObject(jsonArray, i);
                                    JSONObject jsonObject = JSON.getJsonObject(network, "ad");
                                    if (jsonObject != null && jsonObject.has("ad_html")) {
                                        jsonObject.remove("ad_html");
                                        removed = true;
                                    }
                                }
                                // Re-serialising happens only when something was removed, so a
                                // response without ad_html is stored exactly as received.
                                if (removed && root != null) {
                                    response = root.toString();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                // A failure while stripping still reaches this point, so the response can be
                // cached in its unstripped form. The key is the value that reportShow later
                // compares with the shown ad's response id.
                KeyValuePair pair = new KeyValuePair().setKey(backendQueryId).setValue(response);
                if (pair != null && pair.isValid()) {
                    cacheResult(backendQueryId, pair);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Passes the shown view on so that the image capture can draw from it. Returns silently,
     * without a failure event, when the payload, its params or its json is missing or empty; the
     * ad object is read from the admob_ad key.
     */
    @Override
    public void onAdShow(View adView, RequestPayload payload) {
        super.onAdShow(adView, payload);
        if (payload == null) {
            return;
        }
        Map<String, Object> map = payload.params;
        if (map == null || map.isEmpty()) {
            return;
        }
        if (payload.json == null || payload.json.length() == 0) {
            return;
        }
        reportShow(payload.params.get("admob_ad"), payload, adView);
    }

    /**
     * Makes the same checks as onAdShow but passes no view, so any image capture falls back to the
     * top activity.
     */
    @Override
    public void onAdReady(RequestPayload payload) {
        super.onAdReady(payload);
        if (payload == null) {
            return;
        }
        Map<String, Object> map = payload.params;
        if (map == null || map.isEmpty()) {
            return;
        }
        if (payload.json == null || payload.json.length() == 0) {
            return;
        }
        reportShow(payload.params.get("admob_ad"), payload, null);
    }

    /**
     * Reports failure code 21 when no ad object is given, 22 when the object has no response id
     * (including types that responseInfoOf does not know), and 23 when nothing valid is cached for
     * that id. A cache hit is uploaded only if a config exists for admob and lists the payload's
     * adtype; otherwise the call ends with no event at all. The image capture runs only when the
     * registry enables creative reporting.
     */
    private void reportShow(Object obj, RequestPayload requestPayload, View view) {
        if (obj == null) {
            ReviewReporter.reportShowFail(getAdnName(), 21, null, requestPayload);
            return;
        }
        try {
            ResponseInfo responseInfo = responseInfoOf(obj);
            String responseId = responseInfo != null ? responseInfo.getResponseId() : null;
            if (TextUtils.isEmpty(responseId)) {
                ReviewReporter.reportShowFail(getAdnName(), 22, null, requestPayload);
                return;
            }
            KeyValuePair keyValuePair = this.reporter.get(responseId);
            if (keyValuePair != null && keyValuePair.isValid()) {
                CollectConfig config = AdAdapterRegistry.getConfig(getAdnName());
                if (config == null) {
                    return;
                }
                if (!config.containsAdType(JSON.getInt(requestPayload.json, "adtype"))) {
                    return;
                }
                ReviewHelper.reportReviewShow(keyValuePair, requestPayload);
                if (AdAdapterRegistry.shouldReportCreative(getAdnName())) {
                    // The creative id is taken from the cached response's debug_dialog and falls
                    // back to the cache key.
                    Map<String, String> reportParams = ReviewHelper.buildReportParams(getAdnName(), extractCreativeId(keyValuePair));
                    ReviewHelper.showImageAd(getAdnName(), view, keyValuePair, requestPayload, reportParams);
                }
                return;
            }
            ReviewReporter.reportShowFail(getAdnName(), 23, null, requestPayload);
        } catch (Exception e) {
        }
    }

    private String extractCreativeId(KeyValuePair pair) {
        // Takes the first ad_networks entry only. A missing debug_dialog falls back to the
        // cache key.
        String string = JSON.getString(JSON.getJsonObject(JSON.getJSONObject(JSON.getJsonArray(JSON.build(pair.value), "ad_networks"), 0), "ad"), "debug_dialog");
        if (TextUtils.isEmpty(string)) {
            return pair.key;
        }
        Map<String, Object> map = new HashMap<>();
        // The string is read as &-separated name=value pairs. The first pair whose name, with +
        // removed and lower-cased, begins with creativeid supplies the result, so
        // "Creative+ID=abc&x=1" yields abc. A pair with no = or with more than one = is skipped.
        for (String entry : string.split("&")) {
            try {
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    String name = parts[0];
                    String value = parts[1];
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        if (name.replace("+", "").toLowerCase().startsWith("creativeid")) {
                            return value;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return pair.key;
    }

    /**
     * Covers app-open, interstitial, native, rewarded and rewarded-interstitial ads as well as
     * BaseAdView subclasses. Any other object yields null, which reportShow turns into code 22.
     */
    private ResponseInfo responseInfoOf(Object adInstance) {
        if (adInstance instanceof AppOpenAd) {
            return ((AppOpenAd) adInstance).getResponseInfo();
        }
        if (adInstance instanceof InterstitialAd) {
            return ((InterstitialAd) adInstance).getResponseInfo();
        }
        if (adInstance instanceof NativeAd) {
            return ((NativeAd) adInstance).getResponseInfo();
        }
        if (adInstance instanceof RewardedAd) {
            return ((RewardedAd) adInstance).getResponseInfo();
        }
        if (adInstance instanceof RewardedInterstitialAd) {
            return ((RewardedInterstitialAd) adInstance).getResponseInfo();
        }
        if (adInstance instanceof BaseAdView) {
            return ((BaseAdView) adInstance).getResponseInfo();
        }
        return null;
    }

    @Override
    public String getAdnName() {
        return "admob";
    }

    /**
     * Cheap substring tests choose the parser before any JSON is parsed. A body mentioning [,
     * "responses" and "common" goes to the batch parser. Otherwise it must mention {, "ad_type",
     * "ad_networks" and "backend_query_id" to be parsed as a single response, and anything else is
     * ignored. Malformed JSON that passes these tests is dropped by the parsers' catch blocks.
     */
    @Override
    public void onResponse(String data) {
        super.onResponse(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (data.contains("[") && data.contains("\"responses\"") && data.contains("\"common\"")) {
            handleResponses(data);
        } else {
            if (!data.contains("{") || !data.contains("\"ad_type\"") || !data.contains("\"ad_networks\"") || !data.contains("\"backend_query_id\"")) {
                return;
            }
            handleAdResponse(data);
        }
    }

    /**
     * Works like handleAdResponse for one ad_configs entry. It reads ad_type and backend_query_id
     * from the entry itself and edits the entry in place before serialising it, so the stored text
     * reflects any ad_html removal.
     */
    private void handleSingleAd(JSONObject config) {
        try {
            String adTypeString = JSON.getString(config, "ad_type");
            String backendQueryId = JSON.getString(config, "backend_query_id");
            if (!TextUtils.isEmpty(adTypeString) && !TextUtils.isEmpty(backendQueryId)) {
                try {
                    if (AdAdapterRegistry.shouldStripAdHtml(getAdnName())) {
                        JSONObject jsonObject = JSON.getJsonObject(config, "ad");
                        if (jsonObject != null && jsonObject.has("ad_html")) {
                            jsonObject.remove("ad_html");
                        }
                    }
                } catch (Throwable e) {
                }
                KeyValuePair pair = new KeyValuePair().setKey(backendQueryId).setValue(config.toString());
                if (pair != null && pair.isValid()) {
                    cacheResult(backendQueryId, pair);
                }
            }
        } catch (Throwable e) {
        }
    }
}
