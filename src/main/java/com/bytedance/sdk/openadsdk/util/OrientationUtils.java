/*
 * Asks an activity for portrait orientation, doing nothing when it is null, already portrait, or
 * running on API 26; any throwable from the request is swallowed.
 */
package com.bytedance.sdk.openadsdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class OrientationUtils {
    public static void lockPortrait(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The lone semicolon makes the API 26 case an empty branch.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ;
        else {
            try {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Throwable tr) {
                // ignore
            }
        }
    }
}
