/*
 * Declares one entry point, startUnderAgeCheck, which takes no arguments and returns nothing.
 */
package com.common.route.antiaddication;

import route.RouteProvider;

/**
 * 实名认证的
 */

public interface AntiAddictionProvider extends RouteProvider {
    String TAG = "COM-AntiAddictionProvider";
    void startUnderAgeCheck();
}
