/* Stand-in for Mintegral's AdMob mediation adapter: its version helpers. */
package com.google.ads.mediation.mintegral;

public final class MintegralUtils {
    private MintegralUtils() {
    }

    /** The Mintegral SDK's version, as "major.minor.patch". */
    public static String getSdkVersion() {
        return "16.0.0";
    }

    /** The adapter's version: the SDK's version and the adapter's own build. */
    public static String getAdapterVersion() {
        return getSdkVersion() + ".0";
    }
}
