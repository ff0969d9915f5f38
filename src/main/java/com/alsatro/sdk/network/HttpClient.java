package com.alsatro.sdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's OkHttp clients: one for ad traffic and one for metrics, so a slow metrics upload never
 * holds up an ad request.
 */
public class HttpClient {
    public enum RequestType {
        AD,
        METRICS
    }

    public static final OkHttpClient AD_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    public static final OkHttpClient METRICS_CLIENT = AD_CLIENT.newBuilder().build();

    public static OkHttpClient getClient(RequestType type) {
        return type == RequestType.METRICS ? METRICS_CLIENT : AD_CLIENT;
    }

    public static OkHttpClient getInstance() {
        return AD_CLIENT;
    }
}
