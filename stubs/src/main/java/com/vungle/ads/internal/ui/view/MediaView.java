/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad puts its main image. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
