/* Stand-in for Google Play Billing (see BillingClient). */
package com.android.billingclient.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the stand-in Play Store sells: the start command and the tests give it the products that the app asks
 * for. It holds no purchases; nothing here pays.
 */
public final class PlayStoreCatalog {
    private static final Map<String, ProductDetails> PRODUCTS = new ConcurrentHashMap<>();

    private PlayStoreCatalog() {
    }

    /** type is BillingClient.ProductType.INAPP or SUBS; billingPeriod (e.g. "P1M") is for subscriptions. */
    public static void put(String productId, String type, String title, String description, long priceMicros,
                           String currency, String billingPeriod) {
        PRODUCTS.put(productId, new ProductDetails(productId, type, title, description, priceMicros, currency, billingPeriod));
    }

    public static void clear() {
        PRODUCTS.clear();
    }

    static ProductDetails find(String productId, String type) {
        ProductDetails details = PRODUCTS.get(productId);
        return details != null && details.getProductType().equals(type) ? details : null;
    }
}
