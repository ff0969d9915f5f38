/*
 * Stand-in for the AppsFlyer SDK, com.appsflyer.attribution: the listener of a start or an event request.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
