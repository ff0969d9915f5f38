/*
 * Request for per-ad-type settings. The decoded body is logged and parsed by
 * AdTypeSettingResponse.fromJson, and a successful result carries the cache headers parsed from
 * the response.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.AdTypeSettingListener;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.b_2;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

public final class SettingsModelRequest extends DravivanRequest {

    public SettingsModelRequest(Context context, RequestParams parameter, AdTypeSettingListener listener) {
        super(context, parameter, listener);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse volleyResponse) {
        AdTypeSettingResponse response;
        try {
            String data = ResponseDecoder.decodeBody(volleyResponse);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "response = ".concat(data));
            response = AdTypeSettingResponse.fromJson(data);
        } catch (Exception e) {
            NetworkError error = null;
            if (e instanceof NetworkError) {
                error = (NetworkError) e;
            } else {
                error = new NetworkError(e);
            }
            return new Response(error);
        }
        // Cache headers are parsed only after the body has parsed successfully.
        b_2 responseCache = HttpHeaderParser.parseCacheHeaders(volleyResponse);
        return new Response(response, responseCache);
    }
}
