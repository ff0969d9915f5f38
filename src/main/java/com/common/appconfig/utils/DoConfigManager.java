/*
 * Implements HttpManager on Volley: GET parameters become a query string and POST parameters
 * become a JSON body. Both methods pass their results to the caller's callback as strings. All
 * instances share one lazily built request queue tied to the application context.
 */
package com.common.appconfig.utils;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.appconfig.listener.HttpManager;
import com.common.common.UserApp;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DoConfigManager implements HttpManager {

    /**
     * Shared by every instance and only read or set through getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that two first callers cannot each create their own queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(UserApp.curApp());
        }
        return sRequestQueue;
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull ResponseCallback callback) {
        // Builds url?k1=v1&k2=v2 in map iteration order: with {a=1, b=2} the loop yields
        // url?a=1&b=2& and the last & is then removed. An empty map leaves the URL unchanged.
        StringBuffer sb = new StringBuffer(url);
        if (!params.isEmpty()) {
            sb.append("?");
            final Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                sb.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        StringRequest stringRequest = new StringRequest(sb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errR) {
                // Volley errors reach the callback only as their toString text.
                callback.onError(errR.toString());
            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        /**
         * 建立网络队列
         */
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull ResponseCallback callback) {
        //创建POST请求，并添加到请求队列
        JSONObject jsonObj = new JSONObject(params);
        // The parameter map becomes the JSON request body, and the JSON reply is passed on in its
        // string form.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                callback.onResponse(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errR) {
                callback.onError(errR.toString());
            }
        });

        // The tag lets queued POST requests be found by tag, for example by
        // RequestQueue.cancelAll.
        jsonObjectRequest.setTag("Post");

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }
}
