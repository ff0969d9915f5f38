/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/** Fork: the app's shared queue, its request watcher and the framework encryption's keys. */
public class VolleySingleton {
    private static volatile VolleySingleton instance;
    private static volatile RequestIntercepter intercepter;
    private static String encryptAppId = "";
    private static String encryptKey = "";
    private static String encryptPublicKey = "";

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton(context);
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    static RequestIntercepter getIntercepter() {
        return intercepter;
    }

    public static void initEncryptionData(String appId, String key, String publicKey) {
        encryptAppId = appId;
        encryptKey = key;
        encryptPublicKey = publicKey;
    }

    public static String getEncryptAppId() {
        return encryptAppId;
    }
}
