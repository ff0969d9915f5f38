/*
 * Route contract for dynamic links. It checks whether an Activity was opened through one, shares a
 * link with text, and reads the current link, which may be null.
 */
package com.common.route.statistic.firebase;

import android.app.Activity;

import androidx.annotation.Nullable;

import route.RouteProvider;

public interface FirebaseDynamicLinksProvider extends RouteProvider {
    String TAG = "COM-FirebaseDynamicLinksProvider";

    void checkLoadedByDynamicLinks(Activity activity);

    void shareDynamicLinks(Activity activity, String shareText);

    @Nullable
    String getCurDynamicLinks();
}
