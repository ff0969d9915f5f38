/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void setMediationService(String service) {
    }

    public static void setMixedAudience(boolean mixedAudience) {
    }
}
