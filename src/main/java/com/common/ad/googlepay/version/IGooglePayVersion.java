/*
 * Shared contract that lets callers drive Google Play Billing through either the SkuDetails API or
 * the ProductDetails API.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;

import java.util.List;

/**
 * 处理google支付，v4和v6的兼容处理
 */
public interface IGooglePayVersion {
    /**
     * mProductDetails must be the detail type that the chosen implementation casts to.
     */
    void purchaseFlow(BillingClient billingClient, Activity activity, String mOfferId, Object mProductDetails,
                      String mHashedAccountId);

    void queryProductDetails(BillingClient billingClient, String itemType, List<String> skuList,
                             ProductInfoListener runnableListener);

    /**
     * Results arrive asynchronously through runnableListener.
     */
    void queryPurchases(BillingClient billingClient, QueryPurchasesRunnableListener runnableListener);
}
