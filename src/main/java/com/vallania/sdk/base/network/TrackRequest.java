/*
 * Request that sends tracking data and judges success by HTTP status alone; the body is not parsed
 * here but wrapped whole in a TrackResponse.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.BaseParameter;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.base.network.volley.b_2;
import com.vallania.sdk.base.network.volley.d_2;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;
import com.vallania.sdk.track.api.TrackResponse;

public final class TrackRequest extends DravivanRequest {
    public TrackRequest(Context context, BaseParameter parameter, TrackingResponseListener listener) {
        super(context, parameter, listener);
        // Caching is turned off, and setRetryPolicy gets a d_2 built from the global
        // requestConfig.timeoutMs as read when this request is constructed.
        setShouldCache(false);
        this.setRetryPolicy(new d_2(SettingsHolder.manager.settings.getGlobalConfig().requestConfig.timeoutMs));
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse volleyResponse) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "parseNetworkResponse, statusCode = " + volleyResponse.statusCode);
        Response response;
        // Only 2xx codes count as success: 204 gives a TrackResponse, while 304 or 500 gives a
        // VolleyError whose message carries the code, e.g. "request response.statusCode = 500".
        if (volleyResponse.statusCode >= 200 && volleyResponse.statusCode < 300) {
            TrackResponse trackResponse = new TrackResponse(volleyResponse);
            b_2 cacheResponse = HttpHeaderParser.parseCacheHeaders(volleyResponse);
            response = new Response(trackResponse, cacheResponse);
        } else {
            VolleyError volleyError = new VolleyError("request response.statusCode = " + volleyResponse.statusCode);
            response = new Response(volleyError);
        }
        return response;
    }
}
