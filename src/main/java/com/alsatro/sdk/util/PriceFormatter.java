package com.alsatro.sdk.util;

import java.math.BigDecimal;

/**
 * Prices as they go into ${AUCTION_PRICE} macros: plain decimal text, no exponent, no trailing zeros.
 */
public class PriceFormatter {
    public static String format(String price) {
        try {
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (Throwable e) {
            return "0";
        }
    }
}
