/*
 * Caches raw AppLovin responses seen by onResponse, keyed by their event_id, and matches them
 * later to ads that become ready or are shown. At that point it reads the mediation serve id and
 * numeric ad id from the AppLovin ad object and looks up the cached response by that serve id. A
 * match is reported as a review show only when the collect config for "applovin" includes the
 * payload's ad type. When the network is enabled, the view and cached response also go to
 * ReviewHelper.showImageAd. The response must pass through onResponse before the ad event, or the
 * lookup misses and a show failure is reported.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;
import android.view.View;

import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adr.config.registry.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.config.CollectConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AppLovinAdReporter extends AdnAdapter {

    /**
     * The whole response is cached, not just the ads array. It is skipped unless event_id is
     * non-empty and "ads" is a non-empty array, and any parse error drops it silently.
     */
    private void parseAppLovinEvent(String response) {
        try {
            final JSONObject jobj = JSON.build(response);
            final String eventId = JSON.getString(jobj, "event_id");
            final JSONArray jads = JSON.getJsonArray(jobj, "ads");
            if (TextUtils.isEmpty(eventId) || jads == null || jads.length() <= 0) {
                return;
            }
            final KeyValuePair kv = new KeyValuePair().setKey(eventId).setValue(response);
            if (kv == null || !kv.isValid()) {
                return;
            }
            cacheResult(eventId, kv);
        } catch (Throwable ignored) {}
    }

    @Override
    public String getAdnName() {
        return "applovin";
    }

    @Override
    public void onAdReady(RequestPayload payload) {
        super.onAdReady(payload);
        // Requires non-empty params and json; the ad object is read from params under
        // "applovin_ad". No view is passed here, unlike onAdShow.
        if (payload != null && payload.params != null && !payload.params.isEmpty()
                && payload.json != null && payload.json.length() != 0) {
            reportAppLovinAd(payload.params.get("applovin_ad"), payload, null);
        }
    }

    @Override
    public void onAdShow(View hierarchy, RequestPayload payload) {
        super.onAdShow(hierarchy, payload);
        if (payload != null && payload.params != null && !payload.params.isEmpty()
                && payload.json != null && payload.json.length() != 0) {
            reportAppLovinAd(payload.params.get("applovin_ad"), payload, hierarchy);
        }
    }

    /**
     * Each exit before the cache hit reports a show failure with its own code: a missing ad
     * object, an empty serve id (including an ad that is not an AppLovinAdImpl), or no valid
     * cached entry. A missing collect config or an ad type it does not include returns without
     * reporting.
     */
    private void reportAppLovinAd(Object adObj, RequestPayload payload, View hierarchy) {
        if (adObj == null) {
            try {
                ReviewReporter.reportShowFail(getAdnName(), 21, null, payload);
            } catch (Exception ignored) {}
            return;
        }
        String apiCallId = null;
        String adId = null;
        try {
            final AppLovinAdImpl ad = toAppLovinAd(adObj);
            if (ad != null) {
                apiCallId = ad.getMediationServeId();
                final long nid = ad.getAdIdNumber();
                // Ids of zero or below leave adId null; for example, an id number of 4821 becomes
                // "4821".
                if (nid > 0) {
                    adId = String.valueOf(nid);
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            if (TextUtils.isEmpty(apiCallId)) {
                ReviewReporter.reportShowFail(getAdnName(), 22, null, payload);
                return;
            }
            // A hit requires the ad's serve id to equal the event_id its response was cached under
            // in parseAppLovinEvent.
            final KeyValuePair kv = responseCache.get(apiCallId);
            if (kv == null || !kv.isValid()) {
                ReviewReporter.reportShowFail(getAdnName(), 23, null, payload);
                return;
            }
            final CollectConfig cc = AdAdapterRegistry.getCollectConfig(getAdnName());
            if (cc == null) {
                return;
            }
            // The ad type comes from the payload's json, not from the AppLovin ad or the cached
            // response.
            final int adType = JSON.getInt(payload.json, "adtype");
            if (!cc.containsAdType(adType)) {
                return;
            }
            ReviewHelper.reportReviewShow(kv, payload);

            if (AdAdapterRegistry.isEnabled(getAdnName())) {
                final Map<String, String> extra = ReviewHelper.buildReportParams(getAdnName(), adId);
                ReviewHelper.showImageAd(getAdnName(), hierarchy, kv, payload, extra);
            }
        } catch (Exception ignored) {}
    }

    private AppLovinAdImpl toAppLovinAd(Object ad) {
        if (ad instanceof AppLovinAdImpl) {
            return (AppLovinAdImpl) ad;
        }
        return null;
    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // Cheap substring check before parsing the whole response
        if (response.contains("{") && response.contains("event_id") && response.contains("ads")) {
            parseAppLovinEvent(response);
        }
    }
}
