/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);

    default void onAdError(View view) {
        AR_2.AR(this, view);
    }
}
