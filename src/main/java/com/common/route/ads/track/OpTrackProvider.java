/*
 * Declares reporting hooks for game info and for ad revenue, keyed by placement ID or by ad unit
 * ID.
 */
package com.common.route.ads.track;

import route.RouteProvider;

public interface OpTrackProvider extends RouteProvider {

    void reportGameInfo(String parameter);

    void reportMaxPurchase(double revenue, String placementId);

    void reportAdmobPurchase(double revenue, String unitId);
}
