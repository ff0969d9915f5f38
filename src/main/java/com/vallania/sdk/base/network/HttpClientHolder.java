package com.vallania.sdk.base.network;

public final class HttpClientHolder {
    public static volatile HttpClientHolder instance;
    public final com.vallania.sdk.okhttp3.OkHttpClient client;

    /**
     * Each holder builds its own client from default builder settings and adds no interceptors
     * here.
     */
    public HttpClientHolder() {
        com.vallania.sdk.okhttp3.OkHttpClient.Builder builder = new com.vallania.sdk.okhttp3.OkHttpClient.Builder();
        this.client = new com.vallania.sdk.okhttp3.OkHttpClient(builder);
    }
}
