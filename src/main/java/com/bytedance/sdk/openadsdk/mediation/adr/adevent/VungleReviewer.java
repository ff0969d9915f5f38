/*
 * Captures Vungle ad responses and matches them to the ad that is later shown, uploading the match
 * as a review event. onResponse hands bodies that mention ads and ad_markup to parseAds, which
 * caches each ad object under its ad_markup.id. onAdReady and onAdShow pass the Vungle ad object
 * to reportShow, which looks up the ad's event id in the inherited cache. A hit is forwarded to
 * ReviewHelper, and a miss is reported as a failure code through ReviewReporter.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.config.CollectConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.core.settings.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.vungle.ads.BaseAd;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class VungleReviewer extends BaseReviewer {
    /**
     * Entries without ad_markup, or without a non-empty id inside it, are skipped. Each entry is
     * parsed in its own try, so one bad entry does not block the others.
     */
    private void parseAds(String response) {
        try {
            JSONObject root = JSON.build(response);
            if (root == null) {
                return;
            }
            JSONArray jsonArray = JSON.getJsonArray(root, "ads");
            if (jsonArray != null && jsonArray.length() > 0) {
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    try {
                        JSONObject adObject = JSON.getJSONObject(jsonArray, i);
                        if (adObject != null && adObject.has("ad_markup")) {
                            String adId = JSON.getString(JSON.getJsonObject(adObject, "ad_markup"), "id");
                            if (!TextUtils.isEmpty(adId)) {
                                // The whole ad entry is stored as text, not just its markup.
                                KeyValuePair pair = new KeyValuePair().setKey(adId).setValue(adObject.toString());
                                if (pair != null && pair.isValid()) {
                                    cacheResult(adId, pair);
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns quietly, without a failure event, when the payload, its params or its json is
     * missing or empty. The ad object comes from the raw_adn_ad_obj key, and no view is passed, so
     * any image capture uses the top activity.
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
        reportShow(payload.params.get("raw_adn_ad_obj"), payload, null);
    }

    /**
     * Makes the same checks as onAdReady but passes the shown view on for the image capture.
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
        reportShow(payload.params.get("raw_adn_ad_obj"), payload, adView);
    }

    /**
     * A lookup succeeds only when the ad's event id equals an ad_markup.id that parseAds cached.
     * Code 21 covers anything that is not a BaseAd, null included; 22 covers an empty event id; 23
     * covers an id with no valid cached entry. A missing config, or an adtype the config does not
     * list, ends the call without any event.
     */
    private void reportShow(Object obj, RequestPayload requestPayload, View view) {
        if (!(obj instanceof BaseAd)) {
            ReviewReporter.reportShowFail(getAdnName(), 21, null, requestPayload);
            return;
        }
        try {
            String eventId = ((BaseAd) obj).getEventId();
            if (TextUtils.isEmpty(eventId)) {
                ReviewReporter.reportShowFail(getAdnName(), 22, null, requestPayload);
                return;
            }
            KeyValuePair keyValuePair = this.reporter.get(eventId);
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
                    // The creative id comes straight from the ad object rather than from the
                    // cached text.
                    Map<String, String> reportParams = ReviewHelper.buildReportParams(getAdnName(), ((BaseAd) obj).getCreativeId());
                    ReviewHelper.showImageAd(getAdnName(), view, keyValuePair, requestPayload, reportParams);
                }
                return;
            }
            ReviewReporter.reportShowFail(getAdnName(), 23, null, requestPayload);
        } catch (Throwable e) {
        }
    }

    @Override
    public String getAdnName() {
        return "vungle";
    }

    /**
     * The substring test is loose: any body containing both words, even inside longer keys,
     * reaches parseAds, which drops it if no ads array is present.
     */
    @Override
    public void onResponse(String data) {
        super.onResponse(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (data.contains("ads") && data.contains("ad_markup")) {
            parseAds(data);
        }
    }
}
