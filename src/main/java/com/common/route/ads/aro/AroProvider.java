/*
 * Declares a single hook that reports a purchase by amount, count, iso code, product name and
 * type.
 */
package com.common.route.ads.aro;

import route.RouteProvider;

public interface AroProvider extends RouteProvider {

    void reportPurchaseToFirebase( float amount ,  int count ,  String iso , String productname , int type);
}
