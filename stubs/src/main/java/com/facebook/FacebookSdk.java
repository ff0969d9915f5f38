/*
 * Stand-in for the Facebook SDK's FacebookSdk (Facebook login, a sign-in service): it only keeps
 * whether the SDK was initialised. Nothing here talks to Facebook.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    /** Whether sdkInitialize has run. */
    public static boolean NA() {
        return initialized;
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
