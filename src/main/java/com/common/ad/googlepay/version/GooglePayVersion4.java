/*
 * Adapter for Google Play Billing built on the SkuDetails API. It starts a purchase from a
 * SkuDetails object and passes SKU detail queries to a ProductInfoListener. Owned purchases come
 * from two chained asynchronous queries: in-app first, then subscriptions when the listener
 * reports them supported. Both lists are merged into one callback.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.common.utils.LogUtil;

import java.util.List;

/**
 * 处理google支付，v4版本
 */
public class GooglePayVersion4 implements IGooglePayVersion {
    private String TAG = "PayModule-PayManager-GooglePayVersion4";

    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity,
                             String offerId, Object productDetail, String accountId) {
        SkuDetails mSkuDetail = (SkuDetails) productDetail;
        LogUtil.log(TAG, "根据产品详情想谷歌发起购买 initiatePurchaseFlow() " + mSkuDetail.toString());
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(offerId)
                .setSkuDetails(mSkuDetail)
                .build();
        billingClient.launchBillingFlow(activity, purchaseParams);
    }

    /**
     * The SKU list and type are used as given. The response, success or error, goes unchanged to
     * onSkuDetailsResponse.
     */
    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> skuList,
                                    final ProductInfoListener productInfoListener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(productType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        productInfoListener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
    }

    /**
     * queryPurchasesFinished is called at most once, and only on the two success branches below.
     * Every error branch only writes a log line.
     */
    @Override
    public void queryPurchases(BillingClient billingClient,
                               final QueryPurchasesRunnableListener queryPurchasesRunnableListener) {
        // Taken before the in-app query, so the logged elapsed time covers only that first round
        // trip.
        final long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> purchases) {
                        LogUtil.log(TAG, "Querying purchases elapsed time: "
                                + (System.currentTimeMillis() - time) + "ms");
                        // When subscriptions are supported, the in-app result code is not checked
                        // here. The in-app list waits until the subscription query returns.
                        if (queryPurchasesRunnableListener.subscriptionsSupported()) {
                            LogUtil.log(TAG, "support subscriptions");
                            billingClient.queryPurchasesAsync(
                                    BillingClient.SkuType.SUBS,
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(
                                                @NonNull BillingResult subsResult,
                                                @NonNull List<Purchase> purchasesList) {
                                            if (subsResult.getResponseCode()
                                                    == BillingClient
                                                    .BillingResponseCode.OK) {
                                                // Subscription purchases are appended to the in-app
                                                // list. The listener receives the in-app
                                                // billingResult, not subsResult.
                                                purchases.addAll(purchasesList);
                                                LogUtil.log(TAG, "onQueryPurchasesFinished---1");
                                                queryPurchasesRunnableListener.queryPurchasesFinished(billingResult,
                                                        purchases);
                                            } else {
                                                Log.e(TAG, "Got an error response trying to query subscription purchases");
                                            }
                                        }
                                    });
                        } else if (billingResult.getResponseCode()
                                == BillingClient.BillingResponseCode.OK) {
                            // Reached only when subscriptions are unsupported and the in-app query
                            // returned OK. The listener gets the in-app list alone.
                            LogUtil.log(TAG, "Skipped subscription purchases query since " +
                                    "they are not supported");
                            LogUtil.log(TAG, "onQueryPurchasesFinished---2");
                            queryPurchasesRunnableListener.queryPurchasesFinished(billingResult,
                                    purchases);
                        } else {
                            // With subscriptions unsupported and a non-OK in-app code, nothing is
                            // delivered to the listener.
                            LogUtil.log(TAG,
                                    "queryPurchases() got an error response code: "
                                            + billingResult.getResponseCode());
                        }
                    }
                }
        );
    }
}
