/* Stand-in for Google Play Billing (see BillingClient). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A product as PlayStoreCatalog was given it: an in-app product has a one-time offer, a subscription one offer of one phase. */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, String title, String description, long priceMicros,
                   String currency, String billingPeriod) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        PricingPhase phase = new PricingPhase(priceMicros, currency, billingPeriod);
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        this.oneTimeOffer = subs ? null : new OneTimePurchaseOfferDetails(phase);
        this.subscriptionOffers = subs ? Collections.singletonList(new SubscriptionOfferDetails(productId, phase)) : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", type=" + productType + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        final PricingPhase price;

        OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String productId, PricingPhase phase) {
            this.offerToken = "offer-" + productId;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long priceMicros;
        private final String currency;
        private final String billingPeriod;

        PricingPhase(long priceMicros, String currency, String billingPeriod) {
            this.priceMicros = priceMicros;
            this.currency = currency;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return String.format(Locale.US, "%s %.2f", currency, priceMicros / 1_000_000.0);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
