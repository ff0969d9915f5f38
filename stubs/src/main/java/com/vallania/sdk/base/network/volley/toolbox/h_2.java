/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley.toolbox;

import com.vallania.sdk.base.network.volley.NetworkResponse;
import com.vallania.sdk.base.network.volley.Request;
import com.vallania.sdk.base.network.volley.Response;

import java.nio.charset.StandardCharsets;

/** A connection test: GET of the SDK server's root ("vallania.sdk.host"), answered as text. */
public class h_2 extends Request<String> {
    private final Response.Listener<String> listener;

    public h_2(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, System.getProperty("vallania.sdk.host", "https://api.adnetwork.example") + "/", errorListener);
        this.listener = listener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return new Response<>(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
