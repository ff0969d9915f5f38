/* Stand-in for the InMobi SDK's touch delegate of its banner view (com.inmobi.media.y), which SafeDK's wrapper
   com.inmobi.media.Jqob calls: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.media;

import android.view.MotionEvent;
import android.view.View;

public final class y {
    /** The stand-in's banner takes no touch for itself: the touch goes on to the view. */
    public static boolean BhBbv(y delegate, View view, MotionEvent event) {
        return false;
    }
}
