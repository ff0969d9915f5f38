/* Stand-in for SafeDK's bridge calls, as its instrumentation rewrites the ad SDK calls that it watches. */
package com.safedk.android.internal.special;

import com.inmobi.ads.InMobiNative;

public final class SpecialsBridge {
    private SpecialsBridge() {
    }

    /** The watched form of a click on an InMobi native ad: reports it and opens the landing page. */
    public static void nativeAdEventListenerOnAdClicked(InMobiNative nativeAd) {
        nativeAd.reportAdClickAndOpenLandingPage();
    }
}
