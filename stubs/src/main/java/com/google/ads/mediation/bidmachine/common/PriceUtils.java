/* Stand-in for BidMachine's AdMob mediation adapter (its common and waterfall API). */
package com.google.ads.mediation.bidmachine.common;

public final class PriceUtils {
    private PriceUtils() {
    }

    /** The price that the text states, or null when it states none. */
    public static Double parsePrice(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
