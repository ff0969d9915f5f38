/*
 * Holds an OkHttpClient built with OkHttp's default builder settings when the holder is
 * constructed.
 */
package com.vallania.sdk.base.network;

public final class HttpClientHolder {
    public static volatile HttpClientHolder instance;
    public final okhttp3.OkHttpClient client;

    public HttpClientHolder() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        this.client = builder.build();
    }
}
