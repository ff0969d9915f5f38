/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** The HTTP stack over OkHttp; the tag, when given, goes on every call under its own class. */
public class l_2 {
    private final OkHttpClient client;
    private final Object tag;

    public l_2(OkHttpClient client, Object tag) {
        this.client = client;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    public NetworkResponse perform(Request<?> request) throws VolleyError {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (request.getMethod() == Request.Method.POST) {
                builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body));
            }
            if (tag != null) {
                builder.tag((Class<Object>) tag.getClass(), tag);
            }
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            OkHttpClient timed = client.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
            try (okhttp3.Response response = timed.newCall(builder.build()).execute()) {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                NetworkResponse networkResponse = new NetworkResponse(response.code(), response.body() == null ? new byte[0] : response.body().bytes(), headers);
                int code = response.code();
                if (code >= 300 && code < 400) {
                    throw new RedirectError(networkResponse);
                }
                if (code == 401 || code == 403) {
                    throw new AuthFailureError(networkResponse);
                }
                if (code >= 500) {
                    throw new ServerError(networkResponse);
                }
                return networkResponse;
            }
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            if (e.getMessage() != null && e.getMessage().contains("timeout")) {
                throw new TimeoutError();
            }
            throw new VolleyError(e);
        }
    }
}
