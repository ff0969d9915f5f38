/* Stand-in for Google Play Billing (see BillingClient). */
package com.android.billingclient.api;

import java.util.List;

/** The v8 form takes a QueryProductDetailsResult, the older one the list: a caller overrides the one it uses. */
public interface ProductDetailsResponseListener {
    default void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        onProductDetailsResponse(billingResult, result.getProductDetailsList());
    }

    default void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
    }
}
