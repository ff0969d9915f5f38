/*
 * Network request for one batch of track events. The constructor sets a retry policy built from
 * the configured request timeout. parseNetworkResponse turns the raw reply into a TrackResponse
 * carrying only its status code, together with cache data read from the headers.
 */
package com.vallania.sdk.track.api;

import android.content.Context;

import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.NetworkError;
import com.vallania.sdk.base.network.volley.Cache;
import com.vallania.sdk.base.network.volley.DefaultRetryPolicy;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

public final class TrackRequest extends DravivanRequest {

    public TrackRequest(Context context, RequestParams params,
                        TrackResponseListener trackResponseListener) {
        super(context, params, trackResponseListener);
        this.setRetryPolicy(new DefaultRetryPolicy(SettingsHolder.instance.settings.getGlobalConfig().requestConfig.timeoutMs));
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        TrackResponse trackResponse;

        try {
            trackResponse = new TrackResponse(response);
        } catch (Exception ex) {
            // Any parsing failure becomes an error response; an exception that is already a
            // NetworkError is passed on as it is, and others are wrapped.
            NetworkError error = ex instanceof NetworkError ? (NetworkError) ex : new NetworkError(ex);

            return new Response(error);
        }
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return new Response(trackResponse, cacheEntry);
    }
}
