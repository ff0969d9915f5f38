/* Stand-in for Google Play Billing (see BillingClient). */
package com.android.billingclient.api;

/** The pre-v8 view of a product, made from the catalog's ProductDetails. */
public final class SkuDetails {
    private final ProductDetails details;
    private final ProductDetails.PricingPhase phase;

    SkuDetails(ProductDetails details) {
        this.details = details;
        this.phase = details.getOneTimePurchaseOfferDetails() != null
                ? details.getOneTimePurchaseOfferDetails().price
                : details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
    }

    public String getSku() {
        return details.getProductId();
    }

    public String getType() {
        return details.getProductType();
    }

    public String getTitle() {
        return details.getTitle();
    }

    public String getDescription() {
        return details.getDescription();
    }

    public String getPrice() {
        return phase.getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        return phase.getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return phase.getPriceCurrencyCode();
    }

    public String getSubscriptionPeriod() {
        return BillingClient.ProductType.SUBS.equals(getType()) ? phase.getBillingPeriod() : "";
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + getSku() + ", type=" + getType() + "}";
    }
}
