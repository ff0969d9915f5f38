/*
 * Declares show and dismiss calls for an eligible-age alert, plus a getter for an int limit level.
 * showEligibleAgeAlert is overloaded: the listener argument may be null, and the one-argument form
 * takes no listener at all.
 */
package com.common.route.eligibleage;

import android.app.Activity;

import androidx.annotation.Nullable;

import route.RouteProvider;

public interface EligibleAgeProvider extends RouteProvider {

    void showEligibleAgeAlert(Activity activity, @Nullable OnEligibleDismissListener onEligibleDismissListener);

    void showEligibleAgeAlert(Activity activity);

    void dismissEligibleAgeAlert();

    int getUnderAgeLimitLevelStatic();

}
