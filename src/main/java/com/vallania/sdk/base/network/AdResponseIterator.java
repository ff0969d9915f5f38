/*
 * Parses the "ad_responses" array of an ad-load reply into AdResponse objects and exposes them as
 * an iterator. The constructor walks the array once, stamping each item with an id, a creation
 * time and the top-level "ort" value before conversion, and throws a no-fill NetworkError when no
 * usable item remains. nextUrl carries the reply's "x-next-url" unless a "clear" item blanks it.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponseIterator implements Iterator<AdResponse> {
    public String nextUrl;
    public final Iterator<AdResponse> responses;

    public AdResponseIterator(String loadSessionId, JSONObject json) throws NetworkError, JSONException {
        this.nextUrl = json.optString("x-next-url");
        json.optInt("black");
        int ort = json.optInt("ort");
        JSONArray adResponses = json.getJSONArray("ad_responses");
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < adResponses.length(); i++) {
            try {
                JSONObject item = adResponses.getJSONObject(i);
                AdResponse response = parseAdResponse(item, ort, loadSessionId);
                if (response != null) {
                    // A "clear" item ends parsing: items after it are dropped and nextUrl is
                    // blanked, while items before it are kept.
                    if ("clear".equals(response.getAdType())) {
                        this.nextUrl = "";
                        break;
                    }
                    arrayList.add(response);
                }
            } catch (JSONException e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "JSONException ex = " + e);
            } catch (NetworkError e) {
                VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, "SDKNetworkError ex = " + e);
                // Code 1 (WARMING_UP) aborts the whole parse; any other per-item error only skips
                // that item.
                if (e.errorCode == 1) {
                    throw e;
                }
            } catch (Exception ignored) {
            }
        }
        this.responses = arrayList.iterator();
        if (!this.responses.hasNext()) {
            throw new NetworkError();
        }
    }

    /**
     * Mutates the passed JSON in place, and when "adRequestId" is missing or empty a random UUID
     * becomes the id. A null from toAdResponse is returned as is, and the constructor skips it.
     */
    public static AdResponse parseAdResponse(JSONObject json, int ort, String loadSessionId) throws JSONException, NetworkError {
        String requestId = json.optString("adRequestId");
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
        }
        json.put("id", requestId);
        json.put("create_time", System.currentTimeMillis());
        json.put("ort", ort);
        AdResponse adResponse = AdResponse.toAdResponse(json.toString());
        if (adResponse != null) {
            adResponse.setLoadSessionId(loadSessionId);
        }
        return adResponse;
    }

    @Override
    public final boolean hasNext() {
        try {
            return this.responses.hasNext();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns null instead of throwing once the list is exhausted, so callers must check for null.
     */
    @Override
    public final AdResponse next() {
        try {
            return this.responses.next();
        } catch (Exception ignored) {
            return null;
        }
    }
}
