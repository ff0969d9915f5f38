/*
 * Request whose response body is decoded, logged and turned into an AdUnitSettingResponse, with
 * any failure returned as an error Response instead of thrown. The ad_load_type value from this
 * request's own body is passed to the parser along with the text, and a successful result carries
 * the response's cache headers.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.BaseParameter;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.AdUnitSettingListener;
import com.vallania.sdk.base.common.setting.model.AdUnitSettingResponse;
import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.b_2;
import com.vallania.sdk.base.network.volley.toolbox.HttpHeaderParser;

public final class AdUnitSettingRequest extends DravivanRequest {

    public AdUnitSettingRequest(Context context, RequestParams requestParams, AdUnitSettingListener listener) {
        super(context, requestParams, listener);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse volleyResponse) {
        AdUnitSettingResponse response;
        try {
            String str = ResponseDecoder.decodeBody(volleyResponse);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "response = ".concat(str));
            // Stays -1 when there is no parameter object, the body lacks ad_load_type or the value
            // is not an Integer. For example, 3 is used as is, while the string "3" gives -1.
            int adLoadType = -1;
            BaseParameter mParameter = this.mParameter;
            if(mParameter != null){
                try {
                    Object value = mParameter.getBody().get("ad_load_type");
                    if (value instanceof Integer) {
                        adLoadType = (Integer) value;
                    }
                }catch (Exception ignored){
                }
            }
            response = AdUnitSettingResponse.fromJson(adLoadType, str);
        } catch (Exception e) {
            // A NetworkError thrown while decoding or parsing is kept as is and any other
            // exception is wrapped, so the caller always gets a Response.
            NetworkError error;
            if (e instanceof NetworkError) {
                error = (NetworkError) e;
            } else {
                error = new NetworkError(e);
            }
            return new Response(error);
        }
        b_2 hawkingCacheObject = HttpHeaderParser.parseCacheHeaders(volleyResponse);
        return new Response(response, hawkingCacheObject);
    }
}
