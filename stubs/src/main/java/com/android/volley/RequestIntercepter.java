/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** Fork: told of each request of the modules it watches, as it starts, succeeds or fails. */
public interface RequestIntercepter {
    boolean isRequestOnIntercept(String originUrl, String module);

    void networkOnStart(String originUrl, String module, String method);

    void networkOnSuccess(String originUrl, String module, int netCode, String method);

    void networkOnCodeFail(String originUrl, String module, String method, String key, int errorCode, String cause);

    void networkOnFail(String originUrl, String module, String key, int netCode, String message);

    void networkOnTimeoutFail(String originUrl, String module, String cause, int errorCode, String key);

    boolean isNetworkReachable();
}
