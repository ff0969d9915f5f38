/*
 * Declares an init call and a revenue logger. TAG is implicitly public, static and final.
 */
package com.common.route.ads.meta;

import route.RouteProvider;

public interface MetaProvider extends RouteProvider {
    String TAG = "COM-MetaProvider";

    void meteInit();

    void logEvent(double revenue);
}
