/*
 * Turns the bid endpoint's HTTP response into a DravivanBidResponse or a NetworkError result. The
 * body is decoded and parsed as JSON. request_id, ecpm and nurl are read from its bid_result
 * object, and a cache entry is built from the response headers. Every failure during parsing
 * becomes an error Response, so the method does not throw.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.DravivanBidParameter;
import com.vallania.sdk.base.network.volley.Cache;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * Parses the bid endpoint's JSON into a DravivanBidResponse.
 */
public class DravivanBidRequest extends DravivanRequest<DravivanBidResponse> {

    public DravivanBidRequest(final Context context, final DravivanBidParameter parameter,
                             final Listener<DravivanBidResponse> listener) {
        super(context, parameter, listener);
    }

    @Override
    public Response<DravivanBidResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The raw body is logged with the platform default charset, which can differ from the
            // charset ResponseDecoder uses.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "response = " + new String((response.data)));
            String responseString = ResponseDecoder.decodeBody(response);
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject bidObject = jsonObject.optJSONObject("bid_result");
            // A body with no bid_result object, e.g. {"code":0}, yields an error with code 8
            // instead of an empty bid.
            if (bidObject == null) {
                NetworkError networkError = new NetworkError("not bid result in response", 8);
                return new Response<>(networkError);
            }

            DravivanBidResponse bidResponse = new DravivanBidResponse();
            // optString returns an empty string for a missing key, so an absent request_id or nurl
            // is stored as "" rather than null.
            bidResponse.setRequestId(bidObject.optString("request_id"));
            // A missing or non-numeric ecpm becomes 0.0, so a zero price cannot be told apart from
            // an absent one; the double is narrowed to float.
            bidResponse.setEcpm((float) bidObject.optDouble("ecpm", 0.00d));
            bidResponse.setNurl(bidObject.optString("nurl"));
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return new Response<>(bidResponse, cacheEntry);
        } catch (Exception e) {
            // A NetworkError raised while decoding keeps its own code; any other exception, such
            // as a JSONException from a malformed body, is wrapped in a new NetworkError.
            if (e instanceof NetworkError) {
                NetworkError networkError = (NetworkError) e;
                return new Response<>(networkError);
            } else {
                NetworkError networkError = new NetworkError(e);
                return new Response<>(networkError);
            }
        }
    }
}
