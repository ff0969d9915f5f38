/*
 * Caches ad entries from LINE (Five) responses seen by onResponse, keyed by each entry's "ots"
 * value. When an ad becomes ready or is shown, it finds that ad's info object through a field path
 * that depends on the ad class, and uses the string in its b field as the cache key. A hit is
 * reported as a review show only when the collect config for "line" includes the payload's ad
 * type. When the network is enabled, the view and cached entry also go to
 * ReviewHelper.showImageAd. The response must be seen before the ad event, or a show failure is
 * reported.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.config.registry.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.config.CollectConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.internal.ad.a_2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LineAdReporter extends AdnAdapter {

    /**
     * The top-level object must have both "t" and "lad", though the value of "t" is never read.
     * Each "lad" element that has an ad.ots string is cached as that element's own JSON text, not
     * the whole response.
     */
    private void parseLadAds(String response) {
        try {
            final JSONObject jobj = JSON.build(response);
            if (jobj == null || !jobj.has("t") || !jobj.has("lad")) {
                return;
            }
            final JSONArray jlads = JSON.getJsonArray(jobj, "lad");
            if (jlads == null || jlads.length() <= 0) {
                return;
            }
            for (int i = 0, n = jlads.length(); i < n; i++) {
                // The per-element try keeps one malformed element from stopping the rest; the
                // outer try only covers building and reading the top-level object.
                try {
                    final JSONObject jlad = JSON.getJSONObject(jlads, i);
                    if (jlad == null || !jlad.has("ad")) {
                        continue;
                    }
                    final JSONObject jad = JSON.getJsonObject(jlad, "ad");
                    final String ots = JSON.getString(jad, "ots");
                    if (TextUtils.isEmpty(ots)) {
                        continue;
                    }
                    // When several elements share an ots value, each is passed to cacheResult in
                    // array order under the same key.
                    final KeyValuePair kv = new KeyValuePair().setKey(ots).setValue(jlad.toString());
                    if (kv == null || !kv.isValid()) {
                        continue;
                    }
                    cacheResult(ots, kv);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public String getAdnName() {
        return "line";
    }

    @Override
    public void onAdReady(RequestPayload payload) {
        super.onAdReady(payload);
        if (payload != null && payload.params != null && !payload.params.isEmpty()
                && payload.json != null && payload.json.length() != 0) {
            // The ad object is read from params under "raw_adn_ad_obj"; no view is passed here,
            // unlike onAdShow.
            reportLineAd(payload.params.get("raw_adn_ad_obj"), payload, null);
        }
    }

    @Override
    public void onAdShow(View hierarchy, RequestPayload payload) {
        super.onAdShow(hierarchy, payload);
        if (payload != null && payload.params != null && !payload.params.isEmpty()
                && payload.json != null && payload.json.length() != 0) {
            reportLineAd(payload.params.get("raw_adn_ad_obj"), payload, hierarchy);
        }
    }

    private void reportLineAd(Object adObj, RequestPayload payload, View hierarchy) {
        if (adObj == null) {
            try {
                ReviewReporter.reportShowFail(getAdnName(), 21, null, payload);
            } catch (Throwable ignored) {}
            return;
        }
        String apiCallId = null;
        // adId starts at 0, so when the nested read fails, buildReportParams receives "0" rather
        // than null.
        long adId = 0;
        try {
            // For an ad of any class that resolveFiveAd does not handle, it returns null. Reading
            // b then throws, which is caught, so apiCallId stays null and the empty-key failure is
            // reported.
            final a_2 adInfo = resolveFiveAd(adObj);
            apiCallId = adInfo.b;
            try {
                adId = adInfo.d.c;
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {
        }
        try {
            if (TextUtils.isEmpty(apiCallId)) {
                ReviewReporter.reportShowFail(getAdnName(), 22, null, payload);
                return;
            }
            final KeyValuePair kv = responseCache.get(apiCallId);
            if (kv == null || !kv.isValid()) {
                ReviewReporter.reportShowFail(getAdnName(), 23, null, payload);
                return;
            }
            final CollectConfig cc = AdAdapterRegistry.getCollectConfig(getAdnName());
            if (cc == null) {
                return;
            }
            // The ad type comes from the payload's json, not from the Five ad or the cached entry.
            final int adType = JSON.getInt(payload.json, "adtype");
            if (!cc.containsAdType(adType)) {
                return;
            }
            ReviewHelper.reportReviewShow(kv, payload);

            if (AdAdapterRegistry.isEnabled(getAdnName())) {
                // The key looked up here must equal an ots value cached by parseLadAds for the
                // entry to be found.
                final Map<String, String> extra = ReviewHelper.buildReportParams(getAdnName(), String.valueOf(adId));
                ReviewHelper.showImageAd(getAdnName(), hierarchy, kv, payload, extra);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Each of the four handled ad classes reaches the same result type through its own field
     * chain. Any other object, including null, yields null.
     */
    private a_2 resolveFiveAd(Object fiveAd) {
        if (fiveAd instanceof FiveAdVideoReward) {
            FiveAdVideoReward ad = (FiveAdVideoReward) fiveAd;
            return ad.i.l.b;
        } else if (fiveAd instanceof FiveAdNative) {
            FiveAdNative ad = (FiveAdNative) fiveAd;
            return ad.j.l.b;
        } else if (fiveAd instanceof FiveAdInterstitial) {
            FiveAdInterstitial ad = (FiveAdInterstitial) fiveAd;
            return ad.i.l.b;
        } else if (fiveAd instanceof FiveAdCustomLayout) {
            FiveAdCustomLayout ad = (FiveAdCustomLayout) fiveAd;
            return ad.k.l.b;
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
        if (response.contains("[") && response.contains("lad") && response.contains("ots")
                && response.contains("ad")) {
            parseLadAds(response);
        }
    }
}
