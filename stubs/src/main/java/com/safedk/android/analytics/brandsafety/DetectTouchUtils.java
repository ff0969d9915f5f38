/*
 * Stand-in for SafeDK, the ad-monitoring SDK whose hooks the build wove into the app: the hooks pass
 * their calls through, and the monitor only keeps a log of what it saw.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.utils.Logger;

public class DetectTouchUtils {
    /** Notes a touch on an ad network's view. */
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            Logger.d("SafeDK: touch " + sdkPackage + " " + view.getClass().getSimpleName());
        }
    }
}
