/*
 * One helper method that ignores its AdView argument and always returns -1.
 */
package app.utils;

import com.vallania.sdk.base.common.view.AdView;

public final class OrientationHelper {

    public static int getInvalidCode(AdView adView) {
        return -1;
    }
}
