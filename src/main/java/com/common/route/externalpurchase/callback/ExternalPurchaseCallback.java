/*
 * Single callback that receives a purchase token and SKU details, both as Strings, when an
 * external purchase succeeds.
 */
package com.common.route.externalpurchase.callback;

public interface ExternalPurchaseCallback {
    public void onExternalPurchaseSuccessCallBack(String purchaseToken,String skuDetails);
}
