package com.common.common.firebase;

import android.content.Context;

import analytics.FirebaseHelper;

/**
 * Starts Firebase's analytics and messaging when the app's first page opens.
 */
public class FirebaseInitializer {
    public static void init(Context context) {
        FirebaseHelper.initAnalytics(context);
        FirebaseHelper.initFcm();
    }
}
