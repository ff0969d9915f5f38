/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad puts its main image. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
