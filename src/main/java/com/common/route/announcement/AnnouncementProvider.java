/*
 * Declares announcement hooks: one runs after the game's first scene loads and one reacts to
 * configuration change.
 */
package com.common.route.announcement;

import android.content.Context;

import route.RouteProvider;

public interface AnnouncementProvider extends RouteProvider {
    String TAG = "COM-AnnouncementProvider";
    void initInGameFirstSceneLoadEnd(Context context);
    //显示公告
    void onConfigChanged();
}
