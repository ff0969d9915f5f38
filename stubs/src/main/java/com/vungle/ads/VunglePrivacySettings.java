/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

public final class VunglePrivacySettings {
    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
    }
}
