/* Stand-in for Google Play Billing (see BillingClient). */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the stand-in Play Store sells: the products of the app's store listing, read from
 * standin/billing/products.json on the class path, and whatever a test puts. It holds no purchases; nothing
 * here pays.
 */
public final class PlayStoreCatalog {
    private static final Map<String, ProductDetails> PRODUCTS = new ConcurrentHashMap<>();

    static {
        try (InputStream in = PlayStoreCatalog.class.getResourceAsStream("/standin/billing/products.json")) {
            if (in != null) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                in.transferTo(text);
                JSONArray list = new JSONArray(text.toString(StandardCharsets.UTF_8.name()));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    put(p.getString("productId"), p.getString("type"), p.optString("title"), p.optString("description"),
                            p.getLong("priceMicros"), p.getString("currency"), p.optString("billingPeriod"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin/billing/products.json", e);
        }
    }

    private PlayStoreCatalog() {
    }

    /** type is BillingClient.ProductType.INAPP or SUBS; billingPeriod (e.g. "P1M") is for subscriptions. */
    public static void put(String productId, String type, String title, String description, long priceMicros,
                           String currency, String billingPeriod) {
        PRODUCTS.put(productId, new ProductDetails(productId, type, title, description, priceMicros, currency, billingPeriod));
    }

    static ProductDetails find(String productId, String type) {
        ProductDetails details = PRODUCTS.get(productId);
        return details != null && details.getProductType().equals(type) ? details : null;
    }
}
