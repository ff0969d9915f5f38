/*
 * Declares the three billing operations GooglePayProcessor implements: querying owned purchases,
 * launching a purchase for a product object, and querying product details by type and id list.
 */
package pay.google;

import billing.PurchaseCallback;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import billing.ProductDetailsCallback;

/**
 * 支付流程：查询已拥有商品、发起购买、查询商品详情
 */
public interface PayProcessor {
    void queryPurchases2(BillingClient billingClient, PurchaseCallback callback);

    void launchPurchaseFlow(BillingClient billingClient, Activity activity, String profileId, Object sku, String obfuscatedAccountId);

    void queryProductDetails(BillingClient billingClient, String type, List<String> skus, ProductDetailsCallback callback);

}
