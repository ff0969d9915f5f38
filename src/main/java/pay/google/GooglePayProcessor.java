/*
 * Implements PayProcessor on top of the Play Billing library: it queries owned purchases, launches
 * the purchase flow for a ProductDetails object and fetches product details. Every call takes an
 * existing BillingClient. Results arrive asynchronously through billing-library listeners, which
 * forward them to the caller's PurchaseCallback or ProductDetailsCallback. launchPurchaseFlow
 * expects a ProductDetails from queryProductDetails, records the attempt with PayStatisticUtil and
 * reports the launch outcome to PayPerformanceTracker.
 */
package pay.google;

import billing.PurchaseCallback;
import billing.ProductDetailsCallback;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.pay.PayStatisticUtil;

import java.util.ArrayList;
import java.util.List;

import app.galtanix.PayPerformanceTracker;
import pay.PayLog;

public class GooglePayProcessor implements PayProcessor {

    private String tag = "PayModule-PayManager-GooglePayVersion6";

    /**
     * Static accessor used by the anonymous listeners below to read the tag of the enclosing
     * instance.
     */
    public static String getTag(GooglePayProcessor baseProcessor) {
        return baseProcessor.tag;
    }

    @Override
    public void queryPurchases2(BillingClient billingClient, PurchaseCallback callback) {
        PayLog.logDebug(tag, "开始查询已拥有商品 queryPurchases");
        // Captured before the asynchronous call so the listener can log how long the in-app query
        // took.
        long startTime = System.currentTimeMillis();
        // Query for existing in-app items by type
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {

                        long costTime = System.currentTimeMillis() - startTime;
                        PayLog.logDebug(getTag(GooglePayProcessor.this), "Querying purchases elapsed time: " + costTime + "ms");

                        // If there are subscriptions supported, we add subscription rows as well
                        if (callback.isReady()) {
                            PayLog.logDebug(getTag(GooglePayProcessor.this), "support subscriptions");
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> purches) {
                                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                // Subscription purchases are appended to the in-app
                                                // list, so the callback receives one combined list
                                                // but the in-app BillingResult.
                                                purchases.addAll(purches);
                                                PayLog.logDebug(getTag(GooglePayProcessor.this), "onQueryPurchasesFinished---1");
                                                callback.onPurchasesUpdated(result, purchases);
                                            } else {
                                                // On a subscription error the callback is not
                                                // invoked, so the in-app purchases from the first
                                                // query are not delivered either.
                                                Log.e(getTag(GooglePayProcessor.this), "Got an error response trying to query subscription purchases");
                                            }
                                        }
                                    });
                        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            PayLog.logDebug(getTag(GooglePayProcessor.this), "Skipped subscription purchases query since they are not supported");
                            PayLog.logDebug(getTag(GooglePayProcessor.this), "onQueryPurchasesFinished---2");
                            // Only in-app purchases are delivered on this path.
                            callback.onPurchasesUpdated(result, purchases);
                        } else {
                            // An in-app error outside the ready branch is only logged; the
                            // callback never hears of it.
                            PayLog.logDebug(getTag(GooglePayProcessor.this), "queryPurchases() got an error response code: " + result.getResponseCode());
                        }
                    }
                });
    }

    /**
     * 参数 sku 为 queryProductDetails 返回的 ProductDetails 对象。
     * activity，当前顶层类的实例。
     */
    @Override
    public void launchPurchaseFlow(BillingClient bilingClient, Activity activity, String name, Object sku, String obfuscateid) {
        // sku must be a ProductDetails; any other type throws ClassCastException here.
        ProductDetails productDetails = (ProductDetails) sku;
        PayLog.logDebug(tag, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + productDetails.toString());
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
        // Subscriptions need an offer token, and the first entry of getSubscriptionOfferDetails is
        // used, so that list must not be empty. In-app products take the else branch and set no
        // token.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            // For One-time products, "setOfferToken" method shouldn't be called.
                            // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                            // for a list of offers that are available to the user
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
            );
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
        }
        /* 发起购买，的流程 */
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(obfuscateid)
                .setObfuscatedProfileId(name)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(productDetails.getProductId(), name);

        BillingResult billingResult = bilingClient.launchBillingFlow(activity, billingFlowParams);
        // A null result counts as failure. An OK code means only that the purchase screen was
        // launched; the purchase result itself arrives later through the listener registered on
        // the BillingClient.
        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PayPerformanceTracker.reportCallPaySdkApi(true, name);
            PayPerformanceTracker.reportBeforePay(true, name, "");
            PayPerformanceTracker.startPayResult(name);
        } else {
            PayPerformanceTracker.reportCallPaySdkApi(false, name);
            // Failure reports pass callPaySdkApiEvent as the failing step, while the success path
            // passes an empty string.
            PayPerformanceTracker.reportBeforePay(false, name, PayPerformanceTracker.callPaySdkApiEvent);
            PayPerformanceTracker.reportAllScene(false, name, PayPerformanceTracker.callPaySdkApiEvent);
        }
    }

    /**
     * 查询商品详情
     */
    @Override
    public void queryProductDetails(BillingClient billingClient, String type, List<String> skuList, ProductDetailsCallback callback) {
        // @param skuList 表示查询的SKU ID列表。
        // @param type 指定商品类型（INAPP或SUBS）。
        List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        // Every id gets the same product type, so in-app and subscription ids must be queried in
        // separate calls.
        for (String skuId : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuId)
                            .setProductType(type)
                            .build()
            );
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                new ProductDetailsResponseListener() {
                    // The result is forwarded unchanged whatever its response code, so the
                    // callback must check it before using the product list.
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull QueryProductDetailsResult queryResult) {
                        // Process the result.
                        callback.onProductDetailsResponse(result, queryResult.getProductDetailsList());
                    }
                });
    }

}
