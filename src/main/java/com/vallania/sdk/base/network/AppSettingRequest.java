/*
 * Request for the app-wide settings: the decoded body is logged and parsed by
 * AppSettingResponse.parse, and the result travels with cache headers taken from the response.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.SettingFetchListener;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.b_2;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

public final class AppSettingRequest extends DravivanRequest {

    public AppSettingRequest(Context context, RequestParams parameter, SettingFetchListener listener) {
        super(context, parameter, listener);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse volleyResponse) {
        AppSettingResponse response;
        try {
            String str = ResponseDecoder.decodeBody(volleyResponse);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "response = ".concat(str));
            response = AppSettingResponse.parse(str);
        } catch (Exception e) {
            NetworkError error;
            if (e instanceof NetworkError) {
                error = (NetworkError) e;
            } else {
                error = new NetworkError(e);
            }
            return new Response(error);
        }

        b_2 responseCache = HttpHeaderParser.parseCacheHeaders(volleyResponse);
        return new Response(response, responseCache);
    }
}
