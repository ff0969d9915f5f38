/*
 * Declares the feedback UI plus game-info storage, with setGameInfo and getGameInfo forming a
 * String setter and getter pair.
 */
package com.common.route.feedback;

import android.content.Context;

import route.RouteProvider;

public interface FeedBackProvider extends RouteProvider {
    void showFeedback(Context ctx);

    void setGameInfo(String gameInfo);

    String getGameInfo();

    boolean isShowFeedback();
}
