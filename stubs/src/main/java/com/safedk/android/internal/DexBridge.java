/*
 * Stand-in for SafeDK, the ad-monitoring SDK whose hooks the build wove into the app: the hooks pass
 * their calls through, and the monitor only keeps a log of what it saw.
 */
package com.safedk.android.internal;

import android.content.Context;

import com.safedk.android.utils.Logger;

public class DexBridge {
    /** Told that the app's Application is about to run its onCreate. */
    public static void appClassOnCreateBefore(Context application) {
        Logger.d("SafeDK: App> " + application.getClass().getName() + " onCreate");
    }
}
