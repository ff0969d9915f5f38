package com.alsatro.sdk.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's OkHttp clients: one for ad traffic and one for metrics, so a slow metrics upload never
 * holds up an ad request. The system property "standin.server" (a base URL such as
 * http://127.0.0.1:8080) sends every request to that server instead of its own host:
 * https://host/path?query goes to BASE/host/path?query.
 */
public class HttpClient {
    public enum RequestType {
        AD,
        METRICS
    }

    public static final Interceptor HOST_SETTING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String base = System.getProperty("standin.server");
            HttpUrl url = request.url();
            if (base == null || base.isEmpty() || "127.0.0.1".equals(url.host()) || "localhost".equals(url.host())) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(base + "/" + url.host() + url.encodedPath()).newBuilder()
                    .encodedQuery(url.encodedQuery())
                    .build();
            return chain.proceed(request.newBuilder().url(target).build());
        }
    };

    public static final OkHttpClient AD_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(HOST_SETTING)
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
