package com.vallania.sdk.base.common.mraid.utils;

import android.content.res.Resources;

/**
 * Conversions between pixels and density-independent pixels of this screen.
 */
public final class Utils {
    private Utils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
