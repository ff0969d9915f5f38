/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.view.View;

/** What DTBAdListener.onAdError does by default: nothing beyond the failure that the ad also reports. */
public final class AR_2 {
    private AR_2() {
    }

    public static void AR(DTBAdListener listener, View view) {
    }
}
