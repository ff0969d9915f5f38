/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that a native ad is rendered in. */
public class POBNativeAdView extends FrameLayout {
    public POBNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
