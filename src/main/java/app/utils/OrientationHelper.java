package app.utils;

import com.vallania.sdk.base.common.view.AdView2;

public final class OrientationHelper {

    /**
     * Always returns -1 and ignores adView.
     */
    public static int getInvalidCode(AdView2 adView) {
        return -1;
    }
}
