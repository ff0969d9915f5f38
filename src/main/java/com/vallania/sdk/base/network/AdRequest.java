/*
 * Builds a single ad-load request and turns the server's JSON reply into either an
 * AdResponseIterator or a NetworkError. The queue calls parseNetworkResponse to build the result,
 * then deliverResponse hands a successful iterator to the listener unless the request was
 * canceled. Equality and hashing combine the ad unit id, the ad format and the URL, so two loads
 * with the same three values count as the same request.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public final class AdRequest extends DravivanRequest {
    public final String loadSessionId;
    public final AdLoadListener listener;
    public final String adUnitId;
    public final AdFormat adFormat;
    /**
     * Cached hash code where 0 means not yet computed, so a request whose computed hash is 0
     * recomputes it on every call.
     */
    public int hash = 0;

    public AdRequest(RequestParams requestParams, AdFormat adFormat, String adUnitId, Context context, String loadSessionId, AdLoadListener listener) {
        super(context, requestParams, listener);
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.adFormat = adFormat;
        this.loadSessionId = loadSessionId;
        // Each load is fetched fresh rather than served from the queue's response cache.
        setShouldCache(false);
    }

    /**
     * Receives the value built in parseNetworkResponse, where the only successful Response carries
     * an AdResponseIterator, so the cast holds; a canceled request drops the result silently.
     */
    @Override
    public final void deliverResponse(Object obj) {
        AdResponseIterator adResponseIterator = (AdResponseIterator) obj;
        if (isCanceled()) {
            return;
        }
        this.listener.onSuccessResponse(adResponseIterator);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdRequest)) {
            return false;
        }
        AdRequest other = (AdRequest) obj;
        String unitId = this.adUnitId;
        // Null-aware ad unit id comparison: two nulls compare equal, and null against a non-null
        // id gives a nonzero result, so such requests are unequal.
        int compare = unitId != null ? other.adUnitId == null ? 1 : unitId.compareTo(other.adUnitId) : other.adUnitId != null ? -1 : 0;
        return compare == 0 && this.adFormat == other.adFormat && getUrl().compareTo(other.getUrl()) == 0;
    }

    public final int hashCode() {
        if (this.hash == 0) {
            String unitId = this.adUnitId;
            // For example, a null ad unit id contributes 29 * 31, the format hash is added, and
            // that sum is scaled by 31 again before the URL hash is added.
            this.hash = ((this.adFormat.hashCode() + ((unitId == null ? 29 : unitId.hashCode()) * 31)) * 31) + getUrl().hashCode();
        }
        return this.hash;
    }

    /**
     * A null response or status 204 is no fill (code 2, NO_FILL), a "state" of 1 is code 4
     * (BLACK_DEVICE), a body with "ad_responses" yields the iterator plus cache headers, and
     * anything else goes to parseNetworkError with the "msg" text, defaulting to empty.
     */
    @Override
    public final Response parseNetworkResponse(NetworkResponse networkResponse) {
        NetworkError error;
        if (networkResponse == null || networkResponse.statusCode == 204) {
            error = new NetworkError(2);
        } else {
            try {
                String body = ResponseDecoder.decodeBody(networkResponse);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "ad response = " + body);
                JSONObject json = new JSONObject(body);
                if (json.optInt("state", 0) == 1) {
                    return new Response(new NetworkError(4));
                }
                if (json.has("ad_responses")) {
                    AdResponseIterator adResponseIterator = new AdResponseIterator(this.loadSessionId, json);
                    return new Response(adResponseIterator, HttpHeaderParser.parseCacheHeaders(networkResponse));
                }
                error = parseNetworkError(json.optString("msg", ""));
            } catch (Exception e) {
                // NetworkErrors thrown while building the iterator, such as an empty list or a
                // warming-up item, pass through unchanged; other failures, including malformed
                // JSON, are wrapped with code 8.
                return e instanceof NetworkError ? new Response((NetworkError) e) : new Response(new NetworkError(e));
            }
        }
        return new Response(error);
    }
}
