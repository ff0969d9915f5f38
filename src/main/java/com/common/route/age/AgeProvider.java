/*
 * Declares the age prompt and lookup. showAge reports back through ShowAgeCallBack, getAgeValue
 * returns the age as a String, and an AgeOptionListener can be registered separately.
 */
package com.common.route.age;

import android.app.Activity;

import route.RouteProvider;

public interface AgeProvider extends RouteProvider {
    String TAG = "AgeProvider";

    void showAge(Activity activity, String showType, ShowAgeCallBack ageCallBack);

    String getAgeValue();

    void setAgeOptionListener(AgeOptionListener ageOptionListener);

}
