/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead.views;

import android.content.Context;
import android.util.AttributeSet;

/** The small template for native ads. */
public class POBNativeAdSmallTemplateView extends POBNativeTemplateView {
    public POBNativeAdSmallTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
