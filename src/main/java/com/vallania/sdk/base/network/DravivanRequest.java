/*
 * Base for the SDK's JSON requests: the HTTP method, URL and body all come from a BaseParameter,
 * and one Listener gets both outcomes. The constructor turns the Volley success callback into
 * Listener.onSuccessResponse and passes the same listener as the error listener. It also sets a
 * retry policy from the global request timeout and logs the URL and body. parseNetworkError maps a
 * server message to a NetworkError code.
 */
package com.vallania.sdk.base.network;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.BaseParameter;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.volley.Response;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.base.network.volley.toolbox.JsonRequest;

public abstract class DravivanRequest<T> extends JsonRequest<T> {
    protected final Context mContext;
    protected final BaseParameter mParameter;
    public DravivanRequest(final Context context,
                          final BaseParameter parameter,
                          final Listener<T> listener) {
        super(parameter.getMethod(), parameter.getFullUrl(), parameter.getStringBody(), new Response.Listener<T>() {
            @Override
            public void onResponse(T result) {
                // With a null listener, a success is dropped without notice.
                if (listener != null) {
                    listener.onSuccessResponse(result);
                }
            }
        }, listener);
        // The timeout comes from global settings each time a request is built, so a later change
        // to the settings affects only requests created after it.
        setRetryPolicy(new com.vallania.sdk.base.network.volley.d_2(SettingsHolder.instance.settings.getGlobalConfig().requestConfig.timeoutMs));
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"full url = " + parameter.getFullUrl());
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"body = " + parameter.getStringBody());
        mContext = context;
        mParameter = parameter;
    }

    public NetworkError parseNetworkError(String msg) {
        // Only the exact message "placement not found or inactive" maps to code 3; any other
        // message keeps its text and gets code 8.
        switch (msg) {
            case "placement not found or inactive":
                return new NetworkError(3);
            default:
                return new NetworkError(msg, 8);
        }
    }

    /**
     * Joins the success callback and Volley's error callback so that one object handles both
     * outcomes.
     */
    public interface Listener<T> extends Response.ErrorListener {
        void onSuccessResponse(T result);

        @Override
        void onErrorResponse(VolleyError error);
    }
}
