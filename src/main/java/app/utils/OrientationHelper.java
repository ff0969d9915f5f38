package app.utils;

import com.vallania.sdk.base.common.view.a_2;

public final class OrientationHelper {

    /**
     * Always returns -1 and ignores adView.
     */
    public static int getInvalidCode(a_2 adView) {
        return -1;
    }
}
