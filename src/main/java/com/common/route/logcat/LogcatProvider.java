/*
 * Contract to show or hide a logcat view, with TAG as an interface constant.
 */
package com.common.route.logcat;

import provider.BaseProvider;

public interface LogcatProvider extends BaseProvider {
    String TAG = "COM-LogcatProvider";

    void showLogcatView();

    void hideLogcatView();
}
