/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base;

public final class TradPlus {
    private TradPlus() {
    }

    public static String getTradPlusVersion() {
        return "13.0.0";
    }
}
