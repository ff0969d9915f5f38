/*
 * Stand-in for SafeDK, the ad-monitoring SDK whose hooks the build wove into the app: the hooks pass
 * their calls through, and the monitor only keeps a log of what it saw.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class CreativeInfoManager {
    /** Notes a touch on an ad's view. */
    public static void onViewTouched(String sdkPackage, View view, MotionEvent event) {
        DetectTouchUtils.viewOnTouch(sdkPackage, view, event);
    }
}
