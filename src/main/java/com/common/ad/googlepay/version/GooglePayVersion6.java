/*
 * Adapter for Google Play Billing built on the ProductDetails API, doing the same three jobs as
 * the SkuDetails version. A purchase wraps one ProductDetails in a one-element params list and
 * adds an offer token for subscriptions. A detail query turns each id into a product entry, all
 * with the same type. Owned purchases come from chained in-app and subscription queries that are
 * merged into one callback.
 */
package com.common.ad.googlepay.version;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GooglePayVersion6 implements IGooglePayVersion {
    private String TAG = "PayModule-PayManager-GooglePayVersion6";

    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity, String offerId, Object productDetail,
                             String accountId) {
        // productDetail must be a ProductDetails, because the cast is unchecked.
        ProductDetails mProductDetail = (ProductDetails) productDetail;
        LogUtil.log(TAG, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + mProductDetail.toString());

        ArrayList<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // A subscription with offer details is bought with the token of the first offer, so the
        // order of the offers decides which one is used. Other products, and subscriptions whose
        // offer details are null, are sent without a token.
        if (BillingClient.ProductType.SUBS.equals(mProductDetail.getProductType()) &&
                null != mProductDetail.getSubscriptionOfferDetails()) {
            productDetailsParamsList.add(
                    ProductDetailsParams.newBuilder()
                            .setProductDetails(mProductDetail)
                            .setOfferToken(mProductDetail.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
            );
        } else {
            productDetailsParamsList.add(
                    ProductDetailsParams.newBuilder()
                            .setProductDetails(mProductDetail)
                            .build()
            );
        }

        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(offerId)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(activity, purchaseParams);
    }

    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> skuList,
                                    final ProductInfoListener productInfoListener) {
        // Each id becomes its own Product entry with the given productType, and all entries go out
        // in one request. For example, ids "a" and "b" with INAPP give two INAPP entries.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String pId : skuList) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(pId)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // The result goes unchanged, error codes included, to
                        // onProductDetailsResponse.
                        productInfoListener.onProductDetailsResponse(billingResult, productDetailsList);
                    }
                }
        );
    }

    /**
     * Same two-step flow as the SkuDetails version, with the product type passed through
     * QueryPurchasesParams. queryPurchasesFinished is called at most once, and only on the two
     * success branches.
     */
    @Override
    public void queryPurchases(final BillingClient billingClient, final QueryPurchasesRunnableListener queryPurchasesRunnableListener) {
        LogUtil.log(TAG, "开始查询已拥有商品 queryPurchases");
        // The logged elapsed time covers only the in-app query.
        final long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        LogUtil.log(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                        // When subscriptions are supported, the in-app code goes unchecked and the
                        // result waits for the subscription query.
                        if (queryPurchasesRunnableListener.subscriptionsSupported()) {
                            LogUtil.log(TAG, "support subscriptions");
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> purchasesList) {
                                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                // Subscription purchases join the in-app list. The
                                                // listener gets the in-app billingResult rather than
                                                // subsResult.
                                                purchases.addAll(purchasesList);
                                                LogUtil.log(TAG, "onQueryPurchasesFinished---1");
                                                queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                                            } else {
                                                // On a subscription error, the in-app purchases
                                                // already fetched are not delivered.
                                                Log.e(TAG, "Got an error response trying to query subscription purchases");
                                            }
                                        }
                                    });
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Reached only when subscriptions are unsupported and the in-app
                            // result is OK.
                            LogUtil.log(TAG, "Skipped subscription purchases query since " + "they are not supported");
                            LogUtil.log(TAG, "onQueryPurchasesFinished---2");
                            queryPurchasesRunnableListener.queryPurchasesFinished(billingResult, purchases);
                        } else {
                            // With subscriptions unsupported and a non-OK in-app code, this is
                            // only logged and the listener is not called.
                            LogUtil.log(TAG, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                        }
                    }
                });
    }
}
